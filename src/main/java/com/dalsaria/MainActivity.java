/*
 * Entry activity: initialises the billing interface, publishes itself and the screen size through
 * static fields, goes full screen without a title bar, shows a Zombies_View and then a notice
 * dialog whose reject button closes the activity. Pause and resume are forwarded to the view, and
 * destroying the activity ends the process.
 */
package com.dalsaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import org.torrovia.model.GameView;

public class MainActivity extends Activity {
	/**
	 * Static so that Music and Pay can reach the activity; they read these only after onCreate has
	 * run.
	 */
	public static Context context;
	public static Activity activity;
	public static int WIDTH;
	public static int HEIGHT;
	public GameView gameView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameInterface.initializeApp(this);
		activity = this;
		context = this;
		WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		HEIGHT = getWindowManager().getDefaultDisplay().getHeight();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, which is why this precedes the
		// view below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		gameView = new Zombies_View(this);
		setContentView(gameView);
		showCopyRight();
	}
	
	public void showCopyRight() {
		new AlertDialog.Builder(this)
				.setTitle("知识产权声明")
				.setMessage(
						"您好，您即将看到的，是由示例软件工作室研发的Android游戏，此版本仅作为合作伙伴演示之用，"
								+ "不得用于各种渠道的各类申报、评审、上线等活动，也不得在未经"
								+ "示例软件工作室同意的情况下，转交于任何第三方。"
								+ "如因上述情况所引发的一切问题、纠纷与争议，"
								+ "示例软件工作室将保留追诉的权利。由此对您带来的不便请多谅解。")
				.setNegativeButton("同意",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNeutralButton("拒绝",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();

	}

	@Override
	protected void onDestroy() {
		// Ends the whole process, so static state here and in Property starts fresh on the next
		// launch.
		System.exit(0);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		gameView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		gameView.onResume();
		super.onResume();
	}

}
