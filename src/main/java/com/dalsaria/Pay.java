/*
 * Shows a confirm/cancel dialog with the given title and message. Confirm calls listener.pay()
 * when needActivate is false; when it is true, confirm behaves like cancel, clearing
 * Property.bTouchLife and showing a short toast instead of paying.
 */
package com.dalsaria;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class Pay {
	public Pay(final boolean needActivate, String name, String message,
			final PayListener listener) {
		new AlertDialog.Builder(MainActivity.context).setTitle(name)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (needActivate) {
							Property.bTouchLife = false;
							Toast.makeText(MainActivity.context, "未激活!", Toast.LENGTH_SHORT)
									.show();
						} else {
							// A null listener makes confirm do nothing.
							if (listener != null) {
								listener.pay();
							}
						}

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Property.bTouchLife = false;
						Toast.makeText(MainActivity.context, "已取消!", Toast.LENGTH_SHORT).show();
					}
				}).show();
	}
}
