/*
 * Background thread that polls for a model set by setModel, then runs that model's onCreate with a
 * Loading actor added to Model for the duration, and clears its state for the next request. The
 * loop runs until exit clears bExit.
 */
package com.dalsaria;

import com.dalsaria.sprite.Loading;

import org.torrovia.model.Model;

public class LoadThread extends Thread {
	public volatile boolean bThread = false;
	private Loading actorLoad = null;
	public Model model = null;
	public volatile boolean bExit= true;
	public void exit(){
		bExit = false;
	}
	
	public void setModel(Model model){
		actorLoad = new Loading();
		this.model = model;
		bThread = true;
	}
	
	private void clear(){
		Property.bDead = false;		
		actorLoad = null;		
		model = null;
		bThread = false;
	}
	
	@Override
	public void run() {
		while(bExit){
			if(bThread&&model!=null){			
				actorLoad.onCollide(null);
				Model.addActor(actorLoad);
				model.onCreate();
				Model.removeActor(actorLoad);
				clear();
			}
		}
	}


}
