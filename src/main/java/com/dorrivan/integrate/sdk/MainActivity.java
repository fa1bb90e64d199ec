/*
 * Demo screen that drives the DYBSDK facade. onCreate starts SDK and ad initialization and
 * registers an account-switch listener. Public handlers taking a View start login, logout, account
 * switch, payment, role-data uploads and three ad formats. Each result comes back through an
 * anonymous callback that only reports the outcome in a toast. Entry, role creation, level-up and
 * exit all go through setData with a type from 1 to 4, and each lifecycle override calls the
 * framework first and then the matching DYBSDK method.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.manager.DYBAdComponent;

import java.util.Random;

public class MainActivity extends Activity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        // SDK初始化
        DYBSDK.initSDK(this, new GameInitCallBack(){
			@Override
			public void initSuccess() {
				// Only a toast is shown here. Nothing in this activity waits for initialization,
				// so the buttons stay usable before this arrives.
				toast("DYBSDK 初始化成功！");
			}

			@Override
			public void initFail() {
				toast("DYBSDK 初始化失败，请退出重试！");
			}
		});

        //SDK标准化生命周期
        DYBSDK.onCreate(savedInstanceState);

        //添加切换账号回调监听
        DYBSDK.switchListener(this, new SDKSwitchCallBack(){
			@Override
			public void doSwitch() {
				// The activity keeps no login state, so a switch only needs to be reported.
				toast("DYBSDK 切换账号!");
			}
		});

        //init dyb ad sdk
        DYBAdComponent.getInstance().init(this, new DybAdInitCallback() {
			@Override
			public void onSuccess() {
				toast("DYBSDK 广告初始化成功");
			}

			@Override
			public void onFail(String s) {
				// The SDK's failure text is appended directly, with no separator.
				toast("DYBSDK 广告初始化失败" + s);
			}
		});
    }
	
	//账号登出
	public void logout(View v){
        // The outcome is only toasted and no local state is cleared.
        DYBSDK.logout(this, new GameLogoutCallback() {
			@Override
			public void onLogout() {
				toast("DYBSDK 账号退出成功!");
			}
		});
    }
	
	//应用退出
	public void exitGame(View v){
		// Only uploads role data with type 4. The process is stopped through the back key and the
		// SDK's exit dialog, not here.
		setData(4);
	}
	
	//登录
	public void login(View v){
        DYBSDK.login(this, "", new GameLoginCallBack(){

			@Override
			public void loginFail() {
				toast("DYBSDK 登录失败！");
			}

			@Override
			public void loginSuccess(LoginResult result) {
				// Shows the user id and token joined by an underscore, for example "42_abc".
				toast("DYBSDK 登录成功！ "+result.getUserId()+"_"+result.getToken());
			}
		});


    }
    
    //切换帐号
    public void switchAccount(View view) {
        // Reuses the login callback type, so a successful switch is reported exactly like a login.
        DYBSDK.switchAccount(this, new GameLoginCallBack() {
            @Override
            public void loginSuccess(LoginResult result) {
                toast("DYBSDK 登录成功！ "+result.getUserId()+"_"+result.getToken());
            }

            @Override
            public void loginFail() {
                toast("DYBSDK 登录失败！");
            }
        });
    }
	
	//支付
	public void pay(View view) {
		PayParams params = new PayParams();
		
		// A random int as decimal text. It can be negative.
		params.setOrderId(String.valueOf(new Random().nextInt()));
		params.setServerId("2018");
		params.setServerName("班德尔城");
		params.setRoleId("666");
		params.setRoleLevel("999");
		params.setRoleName("李青");
		
		
		params.setExchangeRate("10");//交易比例：1元兑换10个游戏币
		params.setRoleBalance("100");
		params.setRoleVIPLevel("10");
		params.setRoleParty("艾欧尼亚");
		
		// The amount is passed as text in whole units of the coin type.
		params.setMoney("1");
		params.setCoinType("人民币");
		
		params.setProductId("18562");
		params.setProductName("10点劵");
		params.setProductDesc("获得10点劵");
		
		// The item count is the only field set as an int rather than text.
		params.setCount(1);
		
		//扩展字段，这里填写当前时间的时间戳（秒）
		params.setrExInfo(String.valueOf(System.currentTimeMillis()/1000));
		
		//支付
        DYBSDK.startPay(this, params, new GameNewPayCallBack(){
			@Override
			public void paySuccess() {
				toast("DYBSDK 支付成功！");
			}

			@Override
			public void payFail() {
				toast("DYBSDK 支付失败！");
			}

			@Override
			public void payCancel() {
				toast("DYBSDK 支付取消！");
			}

			@Override
			public void payTransactionId(String s) {
				toast("DYBSDK 交易流水号："+s);
			}
		});
    }

    //进入游戏
    public void entry(View v){
    	// Type 1 is the value that setDataSuccess and setDataFail report as ENTER_GAME.
    	setData(1);
    }
    
    //升级
    public void levelup(View v){
    	// Type 3 is reported as LEVEL_UP.
    	setData(3);
    }
    
    //创建角色
    public void create(View v){ 	
    	// Type 2 is reported as CREATE_ROLE.
    	setData(2);
    }

    //退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the back key is intercepted. Every other key goes to the default handling below.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		DYBSDK.exit(this,new GameExitCallBack() {

				@Override
				public void didExit() {
					// Runs only after the user confirms in the SDK's exit flow. On cancelExit
					// nothing happens and the activity stays.
					System.exit(0);
				}

				@Override
				public void cancelExit() {
				}
			});
    		// Marks the back press as handled, so super.onKeyDown does not run for it.
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 设置数据
     */
    public void setData(final int type) {
    	// Any exception thrown while building or submitting the params is shown as a toast instead
    	// of propagating to the click handler.
    	try {
    		SubmitExtraDataParams params = new SubmitExtraDataParams();

    		/**
    		 * 请确保上传的参数为有效字段
    		 */
    		params.setRoleLevel("999");
    		params.setRoleId("666");
    		params.setRoleName("李青");
    		params.setRoleVIPLevel("10");
    		params.setRoleBalance("100");
    		// The same type is captured by the callback below, so the toast names the event that
    		// was sent. Values outside 1–4 produce no toast.
    		params.setSubmitType(type);
    		params.setServerName("班德尔城");
    		params.setServerId("2018");
    		params.setSociety("艾欧尼亚");
    		params.setrExInfo(System.currentTimeMillis()/1000+"");
            DYBSDK.setData(this, params, new GameSetDataBack(){

				@Override
				public void setDataSuccess() {
					// Switches on the captured final parameter, not on anything the SDK returns.
					switch (type) {
						case 1:
							toast("DYBSDK 用户信息上传成功！ ENTER_GAME");
							break;
						case 2:
							toast("DYBSDK 用户信息上传成功！CREATE_ROLE");
							break;
						case 3:
							toast("DYBSDK 用户信息上传成功！ LEVEL_UP");
							break;
						case 4:
							toast("DYBSDK 用户信息上传成功！ EXIT");
							break;
						default:
							break;
					}
				}

				@Override
				public void setDataFail() {
					switch (type) {
						case 1:
							toast("DYBSDK 用户信息上传失败！ ENTER_GAME");
							break;
						case 2:
							toast("DYBSDK 用户信息上传失败！ CREATE_ROLE");
							break;
						case 3:
							toast("DYBSDK 用户信息上传失败！ LEVEL_UP");
							break;
						case 4:
							toast("DYBSDK 用户信息上传失败！ EXIT");
							break;
						default:
							break;
					}
				}
			});
		} catch (Exception e) {
    		toast(e.toString());
    	}
    }
    
    /**
     * toast提示
     */
    private void toast(final String msg) {
        // Posts to the UI thread, so callbacks can call toast from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

	public void bannerAd(View view) {
		// Only failures are reported. Show, close and click events are ignored.
		DYBAdComponent.getInstance().showBannerAd(MainActivity.this, new DybBannerAdCallback() {
			@Override
			public void onAdShow() {

			}

			@Override
			public void onAdClosed(int s) {

			}

			@Override
			public void onAdClicked() {

			}

			@Override
			public void onAdFailed(String s) {
				toast("Banner load failed: " + s);
			}
		});
	}

	public void videoAd(View view) {
		DYBAdComponent.getInstance().showVideoAd(MainActivity.this, new DybVideoAdCallback() {
			@Override
			public void onAdShow() {

			}

			@Override
			public void onAdClosed(int s) {

			}

			@Override
			public void onAdClicked() {

			}

			@Override
			public void onAdFailed(String s) {
				toast("Video  load failed: " + s);
			}

			@Override
			public void onAdComplete() {
				// Completion is the only success event of the video ad that is surfaced.
				toast("Video  play complete");
			}
		});
	}

	public void insertAd(View view) {
		DYBAdComponent.getInstance().showInsertAd(MainActivity.this, new DybInsertAdCallback() {
			@Override
			public void onAdShow() {

			}

			@Override
			public void onAdClosed(int s) {

			}

			@Override
			public void onAdClicked() {

			}

			@Override
			public void onAdFailed(String s) {
				// Insert ads report only load failures, the same as banners.
				toast("Insert load failed: " + s);
			}
		});
	}
    
    /**
     * SDK 标准化生命周期
     */
    
    @Override
    protected void onStart() {
    	super.onStart();
        // super runs first and the SDK is notified afterwards. The other lifecycle overrides below
        // follow the same order.
        DYBSDK.onStart();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        DYBSDK.onResume();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        DYBSDK.onPause();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
        DYBSDK.onStop();
    }
    
    @Override
    public void onRestart() {
    	super.onRestart();
        DYBSDK.onRestart();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        DYBSDK.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
        // super.onBackPressed runs before the SDK is told. This path is reached only when
        // onKeyDown does not consume the back key.
        DYBSDK.onBackPressed();
    }
    
    @Override
    public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        DYBSDK.onNewIntent(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		final Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Request codes are not filtered. Every result is handed to the SDK unchanged.
        DYBSDK.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
    		String[] permissions, int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded as is, whichever component requested them.
        DYBSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
