/*
 * Callback that Pay runs when the player confirms and no activation is required.
 */
package com.dalsaria;

public  interface PayListener {
	public void pay();
}
