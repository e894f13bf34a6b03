/*
 * Relays channel results to the game's SDKCallback, adding a server round trip for logins. A
 * successful channel login is sent to ApiClient.loginOnThird; the reply, decrypted when it carries
 * an encrypted payload, fills the shared AldUserData and AldUserInitData session before an advert
 * login report and the success callback. Init, logout, exit and payment results are passed
 * straight through. Order creation is delegated to ApiClient.
 */
package com.cybenia.common.distribute.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.distribute.IChannel;
import com.cybenia.common.distribute.IChannelCallback;
import com.cybenia.common.distribute.IOrderCreateDelay;
import com.cybenia.common.distribute.IPayNotifyBack;
import com.cybenia.common.module.advert.AdvertSdkObserverImpl;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.encoder.EncoderUtil;
import com.cybenia.common.util.encoder.Encryption;
import com.cybenia.common.util.encoder.StrUtil;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.user.AldUserInitData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: 渠道回调的实现,包含初始化、登录、退出和支付的回调
 * 登录和下单时与后台服务器交互
 */
public class ChannelCallbackImpl implements IChannelCallback, IOrderCreateDelay{
	/**
	 * Field names read from the channel's login data.
	 */
	public static String KEY_OPEN_ID = "open_id";
	public static String KEY_TOKEN = "third_token";

	Activity mActivity;
	AldGameManger.SDKCallback mBack;
	/**
	 * Supplies the platform number and name used during login.
	 */
	IChannel mImpl;
	AdvertSdkObserverImpl mAdvertImpl;

	public ChannelCallbackImpl(Activity activity, AldGameManger.SDKCallback back, IChannel impl,AdvertSdkObserverImpl advertImpl) {
		mActivity = activity;
		mImpl = impl;
		mBack = back;
		this.mAdvertImpl=advertImpl;
	}

	/**
	 * 渠道初始化结果
	 *
	 * @param isSuccess
	 *            是否成功
	 */
	@Override
	public void onInitFinished(boolean isSuccess) {
		mBack.onInitFinished(isSuccess);
	}

	/**
	 * 渠道登录回调
	 *
	 * @param result
	 *            是否成功登录
	 * @param data
	 *            登录成功后的 用户信息
	 *
	 */
	@Override
	public void onLoginFinish(boolean result, JSONObject data, Handler handler) {
		// A failed channel login reports failure at once without contacting the server.
		if (!result) {
			mBack.onLoginFinished(false, null);
			return;
		}

		String openid = "";
		String third_token = "";

		// A missing key leaves the value as an empty string.
		if (data.has(KEY_OPEN_ID)) {
			openid = data.opt(KEY_OPEN_ID).toString();
		}
		if (data.has(KEY_TOKEN)) {
			third_token = data.opt(KEY_TOKEN).toString();
		}

		// Platform 14 sets mode 14 and replaces the token with the "tokenkey" field, giving an
		// empty string if that field is absent; platform 13 would send mode 0 with the third_token
		// value.
		int loginMode=0;
		if (mImpl.getPlatformNum()== 12) {
			loginMode= 12;
		}
		if (mImpl.getPlatformNum()== 14) {
			loginMode= 14;
            third_token = data.optString("tokenkey");
		}
		if (mImpl.getPlatformNum()== 16) {
			loginMode= 16;
		}

		//上传数据到后台
		ApiClient.getInstance().loginOnThird(loginMode, openid, third_token, new ApiCallBack() {
            @Override
            public void onFinish(String result) {
				FLogger.d("第三方登录："+result);
                try{
                    final JSONObject jsonObject = new JSONObject(result);
                    final int resultCode = jsonObject.optInt("code");
                    // Any nonzero code shows the server's message and reports failure with no user
                    // data.
                    if(resultCode!=0){
                        Utils.ToastUtil.show(mActivity,jsonObject.optString("msg"));
                        mBack.onLoginFinished(false,null);
                        return;
                    }
                    String sdkData = jsonObject.optString("data");
                    JSONObject temp = new JSONObject(sdkData);
                    // A non-empty "d" inside data marks the payload as encrypted; otherwise data
                    // is used as plain JSON.
                    String encryptResult = temp.optString("d");
                    // 返回数据已加密时先解密
                    if(!TextUtils.isEmpty(encryptResult)){
                        // Passes the whole response because the decryptor reads data.d and data.ts
                        // itself.
                        sdkData = decryptResponseResult(result);
                    }
                    JSONObject resultData = new JSONObject(sdkData);
                    AldUserData userData = AldUserData.getInstance();
                    userData.setSign(resultData.optString("sign"));
                    userData.setTimestamp(resultData.optString("timestamp"));
                    userData.setUserId(resultData.optString("user_id"));
                    userData.setUserName(resultData.optString("user_name"));
                    userData.setOpen_id(resultData.optString("open_id"));
                    userData.setChannel(mImpl.getPlatformName());
                    userData.setExt(resultData.optString("ext"));
                    userData.setOpenType(0);
                    // The session id is the same user_id stored in AldUserData.
                    AldUserInitData.Session session = new AldUserInitData.Session();
                    session.sessionId = resultData.optString("user_id");
                    session.reg_time = resultData.optString("reg_time");
                    session.portrait = resultData.optString("portrait");
                    AldUserInitData.getInstance().mSession = session;
                    // The advert report is sent before the game hears of the login.
                    mAdvertImpl.notifyAdvertReport(mActivity, AdvertStatusEnum.SDK_LOGIN, null);
                    mBack.onLoginFinished(true,userData);
                }catch(JSONException | NullPointerException ex){
                    ex.printStackTrace();
                    mBack.onLoginFinished(false,null);
                }
            }
        });
	}

	/**
	 * 退出账户
	 *
	 */
	@Override
	public void onLogout() {
		mBack.onLogout();
		
	}

	/**
	 * 游戏退出
	 *
	 */
	@Override
	public void onExit(boolean result) {
		mBack.onExit(result);
		
	}

	/**
	 * 初始化渠道后返回
	 */
	@Override
	public void onInit(String uid, HashMap<String,String> bundle) {

	}

	/**
	 * 通知订单
	 * @param order
	 */
	@Override
	public void noticeOrder(final JSONObject order) {

		if(order == null)	return;

			new Thread(new Runnable() {
			@Override
			public void run() {
				// The looper is told to quit before loop starts, so loop returns once its empty
				// queue is drained and the thread ends.
				Looper.prepare();
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}).start();

	}

	@Override
	public void noticeOrder(JSONObject order, IPayNotifyBack iPayNotifyBack) {
		if(order == null)	return;

	}

	/**
	 * 向后台创建订单
	 * @param orderInfo
	 */
	@Override
	public void getOrderId(JSONObject object, OrderInfo orderInfo, ApiCallBack apiCallBack) {
		// Reports through apiCallBack.
		ApiClient.getInstance().apiOrderCreate("userid",orderInfo,"paytype",apiCallBack);
	}
	/**
	 * Throws JSONException when data is not a JSON object; a missing "d" or "ts" becomes an empty
	 * string passed on to key derivation and decryption.
	 */
	public static String decryptResponseResult(String result) throws JSONException {
		JSONObject resultObj = new JSONObject(result);
		JSONObject dataObj = resultObj.getJSONObject("data");
		String decryptData = dataObj.optString("d");
		String ts = dataObj.optString("ts");

		// 密钥：ts的MD5重复两次后取偶数位字符
		String encodeKey = EncoderUtil.encodeByMD5(ts);
		String tempKey = encodeKey + encodeKey;
		String finalKey = StrUtil.getEvenStr(tempKey);

		String decryptResult = Encryption.decrypt(decryptData, finalKey);
		// Only null or not-null is logged, never the decrypted content.
		FLogger.d("decrypt result: " + (decryptResult == null ? "null" : "received"));
		return decryptResult;
	}

	@Override
	public void onPayFinish(boolean result, OrderInfo order) {
		// On failure the order is replaced with null, so callers cannot read order details from a
		// failed payment.
		if(result){
			mBack.onPayFinished(true,order);
		}else{
			mBack.onPayFinished(false,null);
		}

	}
}
