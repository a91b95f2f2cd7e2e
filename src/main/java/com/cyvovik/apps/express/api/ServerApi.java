/*
 * Wraps every server call the app makes and reports results to the caller's Android Handler as
 * messages instead of return values. The endpoint helpers each fill an xUtils RequestParams with
 * their fields and pass it to request(), which can first post a cached copy and then posts the
 * parsed network reply. upload() works apart from that path: it runs a blocking upload on its own
 * thread. Callers tell outcomes apart by msg.what, SUCCESS or FAIL from HandlerCode, and read the
 * payload from msg.obj: a response bean, an upload result list, or an error string.
 */
package com.cyvovik.apps.express.api;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.geekapp.utils.AppUtil;
import cn.geekapp.utils.LogUtil;
import cn.geekapp.utils.MD5;
import cn.geekapp.utils.SIMCardUtil;

import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.bean.BaseResp;
import com.cyvovik.apps.express.bean.CommentResp;
import com.cyvovik.apps.express.bean.ConfigResp;
import com.cyvovik.apps.express.bean.CourierCompanyResp;
import com.cyvovik.apps.express.bean.CourierUserResp;
import com.cyvovik.apps.express.bean.ExpressResp;
import com.cyvovik.apps.express.bean.HomeResp;
import com.cyvovik.apps.express.bean.OrderDetailResp;
import com.cyvovik.apps.express.bean.OrderResp;
import com.cyvovik.apps.express.bean.UserAddressResp;
import com.cyvovik.apps.express.bean.UserResp;
import com.cyvovik.apps.express.common.Contents;
import com.cyvovik.apps.express.common.HandlerCode;
import com.cyvovik.apps.express.utils.JsonUtil;
import com.cyvovik.uploadfilebybase64.UploadResultBean;
import com.cyvovik.uploadfilebybase64.client.ClientUplaod;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds no state of its own; every method is static and returns at once, so results arrive only
 * through the Handler passed in.
 */
public class ServerApi {

	/**
	 * 网络请求的封装
	 * 
	 * @param handler
	 * @param requestParams
	 * @param responseClass
	 * @param method
	 * @param cacheFileName
	 *            缓存文件名，为空时不读写缓存
	 */
	public static <T> void request(final Handler handler, RequestParams requestParams, final Class<T> responseClass,
			final HttpMethod method, final String cacheFileName) {

		// 先发送缓存数据（arg1 = 1 表示来自缓存）
		if (!TextUtils.isEmpty(cacheFileName)) {
			// The cache is read synchronously on the calling thread, before the network request is
			// queued, so a cached reply always reaches the Handler ahead of the network reply for
			// the same call.
			Serializable resp = MainApplication.getInstance().readObject(cacheFileName);
			if (resp != null) {
				Message msg = handler.obtainMessage(HandlerCode.SUCCESS, resp);
				// The arg1 value of 1 marks a cached reply; the network reply built below leaves
				// arg1 at the default 0, so a handler can expect up to two SUCCESS messages for
				// one cached call.
				msg.arg1 = 1;
				msg.sendToTarget();
			}
		}

		// Only onSuccess and onError send messages to the Handler; a cancelled request sends
		// nothing, so a caller waiting for a reply gets no message in that case.
		Callback.CommonCallback<String> commonCallback = new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				LogUtil.showPrint("result=" + result);
				try {
					System.out.println("result=" + result);
					// The whole response body is parsed into responseClass; a JSON error lands in
					// the catch below, and a null result is still sent as SUCCESS with a null obj,
					// just not cached.
					T resp = JsonUtil.fromJson(result, responseClass);
					Message msg = handler.obtainMessage(HandlerCode.SUCCESS, resp);
					// The message is sent before the cache write, so the handler does not wait on
					// file I/O; a later call with the same cache name sees this reply as its
					// cached copy.
					msg.sendToTarget();

					// 写入缓存
					if (!TextUtils.isEmpty(cacheFileName) && resp != null) {
						// Response classes used with a cache name must implement Serializable,
						// because this cast sits inside the try and a failure here would follow
						// the SUCCESS already sent with a FAIL.
						MainApplication.getInstance().saveObject((Serializable) resp, cacheFileName);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The failure text carries only the exception class name, e.g. a parse error
					// gives "发生异常" followed by that class's full name.
					Message msg = handler
							.obtainMessage(HandlerCode.FAIL, "发生异常" + e.getClass().getName());
					msg.sendToTarget();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtil.showPrint("onError");

				// An HTTP status failure keeps the server's status code in the message, e.g. a 404
				// reply yields "网络异常[responseCode:404]".
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					Message msg = handler.obtainMessage(HandlerCode.FAIL, "网络异常[responseCode:"
							+ responseCode + "]");
					msg.sendToTarget();

				} else { // 其他错误
					// Any other error, such as a timeout or a failed connection, reports only the
					// class name of the throwable.
					Message msg = handler.obtainMessage(HandlerCode.FAIL, ex.getClass().getName());
					msg.sendToTarget();
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
				LogUtil.showPrint("onCancelled");
			}

			@Override
			public void onFinished() {
				LogUtil.showPrint("onFinished");
			}
		};
		// The request is handed to xUtils and runs asynchronously; this method returns before any
		// network result exists.
		x.http().request(method, requestParams, commonCallback);
	}

	/**
	 * 文件上传
	 * 
	 * @param handler
	 * @param localFiles
	 */
	public static void upload(final Handler handler, final List<File> localFiles) {
		// 启动线程来请求
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// The upload runs on a new thread because ClientUplaod.upload is called
					// directly here and its result is used as a return value, so the work stays
					// off the caller's thread; on success msg.obj is the list of per-file results.
					List<UploadResultBean> resp = ClientUplaod.upload(Urls.upload, localFiles);
					Message msg = handler.obtainMessage(HandlerCode.SUCCESS, resp);
					msg.sendToTarget();
				} catch (Exception e) {
					// Any exception, including one from an empty or unreadable file list, becomes
					// a single FAIL message; no partial results are posted.
					Message msg = handler.obtainMessage(HandlerCode.FAIL, "发生异常" + e.getClass().getName());
					msg.sendToTarget();
				}
			}
		}).start();

	}
	/**
	 * The only endpoint besides queryConfig that caches; the cache file name does not include key,
	 * so one file holds whichever user's home data was fetched last.
	 */
	public static void queryHome(final Handler handler, String key){
		RequestParams requestParams = new RequestParams(Urls.queryHome);
		requestParams.addQueryStringParameter("key", key);
		request(handler, requestParams, HomeResp.class, HttpMethod.GET, "queryHome");
	}

	/**
	 * 获取服务器时间
	 * 
	 * @param handler
	 */
	public static void getTimestamp(final Handler handler) {
		RequestParams requestParams = new RequestParams(Urls.getTimestamp);
		// The client's own clock is sent along; the reply is the server time that login expects as
		// its timestamp argument.
		requestParams.addQueryStringParameter("timestamp", "" + System.currentTimeMillis());
		request(handler, requestParams, BaseResp.class, HttpMethod.GET, null);
	}

	/**
	 * 发送手机验证码
	 * 
	 * @param handler
	 * @param phone
	 *            手机号码
	 * @param type
	 *            验证码类型
	 */
	public static void sendPhoneCode(final Handler handler, String phone, int type) {
		RequestParams requestParams = new RequestParams(Urls.sendPhoneCode);
		requestParams.addQueryStringParameter("phone", phone);
		// The code type goes out as its decimal text, e.g. type 2 becomes "2".
		requestParams.addQueryStringParameter("type", "" + type);
		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);
	}

	/**
	 * 注册
	 * 
	 * @param handler
	 * @param phone
	 *            手机号码
	 * @param pwd
	 *            密码
	 * @param phoneverifycode
	 *            手机验证码
	 * @param channel
	 *            注册渠道标识
	 */
	public static void register(final Handler handler, String phone, String pwd, String phoneverifycode, String channel) {
		RequestParams requestParams = new RequestParams(Urls.register);
		requestParams.addQueryStringParameter("phone", phone);
		// Only the password goes in as a body field; phone, code and channel stay in the query
		// string.
		requestParams.addBodyParameter("pwd", pwd);
		requestParams.addQueryStringParameter("phoneverifycode", phoneverifycode);
		requestParams.addQueryStringParameter("channel", channel);

		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);
	}

	/**
	 * 登录
	 * 
	 * @param handler
	 * @param phone
	 *            手机号码
	 * @param username
	 *            用户名
	 * @param pwd
	 *            密码的Md5（此处加上时间戳再次Md5加密）
	 * @param userType
	 *            用户类型
	 * @param timestamp
	 *            传入从服务器获取到的时间戳
	 */
	public static void login(final Handler handler, String phone, String username, String pwd, int userType,
			String timestamp) {
		RequestParams requestParams = new RequestParams(Urls.login);
		requestParams.addQueryStringParameter("phone", phone);
		requestParams.addQueryStringParameter("username", username);
		// The password is hashed again together with the timestamp, so the server must use the
		// same timestamp value, which is also sent below, to check the digest; a timestamp from
		// another getTimestamp call gives a different digest.
		requestParams.addQueryStringParameter("pwd", MD5.Md5(pwd + timestamp));
		requestParams.addQueryStringParameter("type", "" + userType);
		requestParams.addQueryStringParameter("timestamp", timestamp);
		// Device details are read from the application context on each call and sent with every
		// login.
		requestParams.addQueryStringParameter("deviceid", SIMCardUtil.getDeviceId(MainApplication.getInstance()));
		requestParams.addQueryStringParameter("imsi", SIMCardUtil.getImsi(MainApplication.getInstance()));
		requestParams.addQueryStringParameter("clienttype", Contents.CLIENT_TYPE);
		requestParams.addQueryStringParameter("phonebrand", Build.BRAND);
		requestParams.addQueryStringParameter("phonemodel", Build.MODEL);
		requestParams.addQueryStringParameter("osversion", "" + Build.VERSION.SDK_INT);
		requestParams.addQueryStringParameter("appversion",
				"" + AppUtil.getVersionCode(MainApplication.getInstance()));

		// A successful login replies with a UserResp rather than BaseResp, so the handler must
		// cast msg.obj to UserResp.
		request(handler, requestParams, UserResp.class, HttpMethod.POST, null);
	}

	/**
	 * 退出登录
	 * 
	 * @param handler
	 * @param key
	 */
	public static void logout(final Handler handler, String key) {
		RequestParams requestParams = new RequestParams(Urls.logout);
		requestParams.addQueryStringParameter("key", key);

		request(handler, requestParams, BaseResp.class, HttpMethod.GET, null);
	}

	/**
	 * 重设密码
	 * 
	 * @param handler
	 * @param key
	 *            key值
	 * @param newpwd
	 *            新密码
	 * @param code
	 *            验证码
	 * @param email
	 *            用户邮箱（邮箱找回密码）
	 * @param phone
	 *            用户手机号码（手机找回密码）
	 * @param type
	 *            重设密码时的类型
	 */
	public static void resetPwd(final Handler handler, String key, String newpwd, String code, String email,
			String phone, int type) {
		RequestParams requestParams = new RequestParams(Urls.resetPwd);
		requestParams.addQueryStringParameter("key", key);
		// Only the new password is a body field; the rest, including the verification code,
		// travels in the query string.
		requestParams.addBodyParameter("newpwd", newpwd);
		requestParams.addQueryStringParameter("code", code);
		requestParams.addQueryStringParameter("email", email);
		// Email and phone are both always sent, one of them possibly null or empty; type tells the
		// server which recovery route applies.
		requestParams.addQueryStringParameter("phone", phone);
		requestParams.addQueryStringParameter("type", "" + type);

		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);
	}

	/**
	 * 修改密码
	 * 
	 * @param handler
	 * @param key
	 *            用户key
	 * @param oldpwd
	 *            旧密码（此处进行MD5加密）
	 * @param newpwd
	 *            新密码
	 */
	public static void changePwd(final Handler handler, String key, String oldpwd, String newpwd) {
		RequestParams requestParams = new RequestParams(Urls.changePwd);
		requestParams.addQueryStringParameter("key", key);
		// Only the old password is hashed here; newpwd is sent exactly as the caller passes it.
		requestParams.addBodyParameter("oldpwd", MD5.Md5(oldpwd));
		requestParams.addBodyParameter("newpwd", newpwd);

		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param handler
	 * @param key
	 */
	public static void getUserInfo(final Handler handler, String key) {
		RequestParams requestParams = new RequestParams(Urls.getUserInfo);
		requestParams.addQueryStringParameter("key", key);

		// Reuses UserResp, the same reply type as login.
		request(handler, requestParams, UserResp.class, HttpMethod.GET, null);
	}

	/**
	 * 完成信息采集
	 * 
	 * @param handler
	 * @param key
	 *            用户key
	 * @param username
	 *            用户名
	 * @param qq
	 *            QQ号码
	 * @param truename
	 *            真实姓名
	 * @param headimg
	 *            头像url
	 * @param intro
	 *            个人简介
	 * @param sex
	 *            性别：男、女
	 * @param age
	 *            年龄
	 * @param job
	 *            职业
	 */
	public static void regUserInfo(final Handler handler, String key, String username, String qq, String truename,
			String headimg, String intro, String sex, int age, String job) {
		RequestParams requestParams = new RequestParams(Urls.regUserInfo);
		requestParams.addQueryStringParameter("key", key);
		requestParams.addQueryStringParameter("username", username);
		requestParams.addQueryStringParameter("qq", qq);
		requestParams.addQueryStringParameter("truename", truename);
		requestParams.addQueryStringParameter("headimg", headimg);
		requestParams.addQueryStringParameter("intro", intro);
		requestParams.addQueryStringParameter("sex", sex);
		requestParams.addQueryStringParameter("age", "" + age);
		requestParams.addQueryStringParameter("job", job);

		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);
	}

	/**
	 * 意见反馈
	 * 
	 * @param handler
	 * @param content
	 *            内容
	 * @param contactinfo
	 *            联系方式
	 */
	public static void feedback(final Handler handler, String content, String contactinfo) {
		// Feedback goes to the common service host, not HOST, and sends app and device details
		// along with the message.
		RequestParams requestParams = new RequestParams(Urls.FEEDBACK);
		requestParams.addQueryStringParameter("content", content);
		requestParams.addQueryStringParameter("contact_info", contactinfo);
		requestParams.addQueryStringParameter("deviceid", SIMCardUtil.getDeviceId(MainApplication.getInstance()));
		requestParams.addQueryStringParameter("clienttype", Contents.CLIENT_TYPE);
		requestParams.addQueryStringParameter("phonebrand", Build.BRAND);
		requestParams.addQueryStringParameter("phonemodel", Build.MODEL);
		requestParams.addQueryStringParameter("osversion", "" + Build.VERSION.SDK_INT);
		requestParams.addQueryStringParameter("appversion",
				"" + AppUtil.getVersionCode(MainApplication.getInstance()));
		requestParams.addQueryStringParameter("app_package", MainApplication.getInstance().getPackageName());
		requestParams.addQueryStringParameter("app_name",
				AppUtil.getApplicationName(MainApplication.getInstance()));

		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);
	}

	/**
	 * 查询配置文件
	 * 
	 * @param handler
	 */
	public static void queryConfig(final Handler handler) {
		RequestParams requestParams = new RequestParams(Urls.queryConfig);
		// Cached under a fixed name, so the last config reply is posted at once, with arg1 set to
		// 1, before the network copy.
		request(handler, requestParams, ConfigResp.class, HttpMethod.GET, "config_cache");
	}

	/**
	 * 绑定推送服务
	 * 
	 * @param handler
	 * @param key
	 *            用户key
	 * @param pushuserid
	 *            推送服务的pushuserid
	 * @param pushchannelid
	 *            推送服务的pushchannelid
	 */
	public static void bindPushService(final Handler handler, String key, String pushuserid, String pushchannelid) {
		RequestParams requestParams = new RequestParams(Urls.bindPushService);
		requestParams.addQueryStringParameter("key", key);
		requestParams.addQueryStringParameter("pushuserid", pushuserid);
		requestParams.addQueryStringParameter("pushchannelid", pushchannelid);
		// The client type is added here so the server can tell which platform the push ids belong
		// to.
		requestParams.addQueryStringParameter("clienttype", Contents.CLIENT_TYPE);

		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);

	}

	/**
	 * 根据订单ID获取订单详情
	 * 
	 * @param handler
	 * @param key
	 * @param orderid
	 */
	public static void queryOrderDetail(Handler handler, String key, String orderid) {
		RequestParams requestParams = new RequestParams(Urls.queryOrderDetail);
		requestParams.addQueryStringParameter("orderid", orderid);
		requestParams.addQueryStringParameter("key", key);

		request(handler, requestParams, OrderDetailResp.class, HttpMethod.POST, null);
	}

	/**
	 * 查询附近快递员
	 * 
	 * @param handler
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param page
	 *            页码
	 */
	public static void queryNearCourier(Handler handler, double longitude, double latitude, int page) {
		RequestParams requestParams = new RequestParams(Urls.queryNearCourier);
		// Coordinates are sent as Java's default double text, e.g. 116.4 becomes "116.4".
		requestParams.addQueryStringParameter("longitude", longitude + "");
		requestParams.addQueryStringParameter("latitude", latitude + "");
		requestParams.addQueryStringParameter("page", page + "");

		request(handler, requestParams, CourierUserResp.class, HttpMethod.POST, null);
	}

	/**
	 * 评价订单
	 * 
	 * @param handler
	 * @param key
	 * @param orderid
	 * @param star_num
	 *            星级
	 * @param content
	 *            评价内容
	 */
	public static void addCommentOrder(Handler handler, String key, String orderid, double star_num, String content) {
		RequestParams requestParams = new RequestParams(Urls.addCommentOrder);
		requestParams.addQueryStringParameter("key", key);
		requestParams.addQueryStringParameter("orderid", orderid);
		// The rating is a double, so 4 is sent as "4.0" and 4.5 as "4.5".
		requestParams.addQueryStringParameter("star_num", "" + star_num);
		requestParams.addQueryStringParameter("content", content);

		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);
	}

	/**
	 * 查询用户评论
	 */
	public static void queryCommentByUser(Handler handler, String key, int page) {
		RequestParams requestParams = new RequestParams(Urls.queryCommentByUser);
		requestParams.addQueryStringParameter("key", key);
		// The page number is sent as plain text; the value is passed through unchanged.
		requestParams.addQueryStringParameter("page", "" + page);

		request(handler, requestParams, CommentResp.class, HttpMethod.POST, null);
	}

	/**
	 * 查询快递员评论
	 */
	public static void queryCommentOfCourier(Handler handler, String courierid, int page) {
		RequestParams requestParams = new RequestParams(Urls.queryCommentOfCourier);
		// Looks up by courier id with no user key, unlike queryCommentByUser.
		requestParams.addQueryStringParameter("courierid", courierid);
		requestParams.addQueryStringParameter("page", "" + page);

		request(handler, requestParams, CommentResp.class, HttpMethod.POST, null);
	}

	/**
	 * 查询物流信息
	 */
	public static void queryExpress(Handler handler, String key, String orderid, String companyCode, String companyName) {
		// The company code and name both go to the server together with the order id.
		RequestParams requestParams = new RequestParams(Urls.queryExpress);
		requestParams.addQueryStringParameter("orderid", orderid);
		requestParams.addQueryStringParameter("companyCode", companyCode);
		requestParams.addQueryStringParameter("companyName", companyName);
		requestParams.addQueryStringParameter("key", key);

		request(handler, requestParams, ExpressResp.class, HttpMethod.POST, null);
	}

	/**
	 * 查询快递公司
	 * 
	 * @param handler
	 */
	public static void queryCourierCompany(Handler handler) {
		RequestParams requestParams = new RequestParams(Urls.queryCourierCompany);
		// Takes no parameters and no cache; each call fetches the full company list again.
		request(handler, requestParams, CourierCompanyResp.class, HttpMethod.GET, null);
	}

	/**
	 * 查询地址信息
	 * 
	 * @param handler
	 * @param key
	 */
	public static void queryAddress(Handler handler, String key) {
		RequestParams requestParams = new RequestParams(Urls.queryAddress);
		requestParams.addQueryStringParameter("key", key);
		request(handler, requestParams, UserAddressResp.class, HttpMethod.POST, null);
	}

	/**
	 * 修改地址信息
	 */
	public static void updateAddressById(Handler handler, String key, String id, String name, String phone,
			String postalcode, String area, String address) {
		RequestParams requestParams = new RequestParams(Urls.updateAddressById);
		requestParams.addQueryStringParameter("key", key);
		requestParams.addQueryStringParameter("id", id);
		requestParams.addQueryStringParameter("name", name);
		requestParams.addQueryStringParameter("phone", phone);
		requestParams.addQueryStringParameter("postalcode", postalcode);
		requestParams.addQueryStringParameter("area", area);
		requestParams.addQueryStringParameter("address", address);
		// is_default is always sent as "0", so this call never makes the edited address the
		// default.
		requestParams.addQueryStringParameter("is_default", "0");

		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);
	}

	/**
	 * 删除地址信息
	 */
	public static void delAddressById(Handler handler, String key, String id) {
		RequestParams requestParams = new RequestParams(Urls.delAddressById);
		requestParams.addQueryStringParameter("key", key);
		requestParams.addQueryStringParameter("id", id);

		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);
	}

	public static void addAddress(Handler handler, String key, String name, String phone, String postalcode,
			String area, String address) {
		RequestParams requestParams = new RequestParams(Urls.addAddress);
		requestParams.addQueryStringParameter("key", key);
		requestParams.addQueryStringParameter("name", name);
		requestParams.addQueryStringParameter("phone", phone);
		requestParams.addQueryStringParameter("postalcode", postalcode);
		requestParams.addQueryStringParameter("area", area);
		requestParams.addQueryStringParameter("address", address);
		// As in updateAddressById, a new address is always sent as not the default.
		requestParams.addQueryStringParameter("is_default", "0");

		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);
	}

	/**
	 * 取消订单
	 */
	public static void cancelOrderByUser(Handler handler, String key, String orderid) {
		RequestParams requestParams = new RequestParams(Urls.cancelOrderByUser);
		requestParams.addQueryStringParameter("key", key);
		requestParams.addQueryStringParameter("orderid", orderid);

		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);
	}

	/**
	 * 根据不同状态查询订单信息
	 * 
	 * @param handler
	 * @param key
	 *            用户key
	 * @param type
	 *            查询类型
	 * @param page
	 */
	public static void queryOrderByUser(final Handler handler, String key, int type, int page) {
		RequestParams requestParams = new RequestParams(Urls.queryOrderByUser);
		requestParams.addQueryStringParameter("key", key);
		// The argument named type is sent under the key "queryType".
		requestParams.addQueryStringParameter("queryType", "" + type);
		requestParams.addQueryStringParameter("page", "" + page);
		request(handler, requestParams, OrderResp.class, HttpMethod.POST, null);
	}

	/**
	 * 添加配送订单
	 * 
	 * @param handler
	 *            消息处理者
	 * @param key
	 *            key值
	 * @param price
	 *            订单费用
	 * @param recipients_name
	 *            寄件人姓名
	 * @param recipients_phone
	 *            寄件人手机号码
	 * @param recipients_address
	 *            寄件人地址
	 * @param senduser_name
	 *            收件人姓名
	 * @param senduser_phone
	 *            收件人手机号码
	 * @param senduser_address
	 *            收件人地址
	 * @param goodstype
	 *            物品分类
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param datetimeStart
	 *            配送开始时间
	 * @param datetimeEnd
	 *            配送截止时间
	 * @param express_company_ids
	 *            指定快递公司Id集合，多个id之间用逗号分隔
	 * @param courierid
	 *            快递员id
	 */
	public static void addOrder(Handler handler, String key, double price, String recipients_name,
			String recipients_phone, String recipients_address, String senduser_name, String senduser_phone,
			String senduser_address, String goodstype, double longitude, double latitude, String datetimeStart,
			String datetimeEnd, String express_company_ids, String courierid) {

		RequestParams requestParams = new RequestParams(Urls.addOrder);
		requestParams.addQueryStringParameter("key", key);
		requestParams.addQueryStringParameter("courierid", courierid);
		requestParams.addQueryStringParameter("price", "" + price);
		// The recipients_* arguments fill the send_* keys and the senduser_* arguments fill the
		// to_* keys, so the argument order by name does not follow the key names.
		requestParams.addQueryStringParameter("send_username", recipients_name);
		requestParams.addQueryStringParameter("send_userphone", recipients_phone);
		requestParams.addQueryStringParameter("send_useraddress", recipients_address);
		requestParams.addQueryStringParameter("to_username", senduser_name);
		requestParams.addQueryStringParameter("to_userphone", senduser_phone);
		requestParams.addQueryStringParameter("to_useraddress", senduser_address);
		requestParams.addQueryStringParameter("goods_type", goodstype);
		requestParams.addQueryStringParameter("longitude", "" + longitude);
		requestParams.addQueryStringParameter("latitude", "" + latitude);
		requestParams.addQueryStringParameter("datetime_start", datetimeStart);
		requestParams.addQueryStringParameter("datetime_end", datetimeEnd);
		// The comma-joined company id string goes out unchanged under "expressComIds".
		requestParams.addQueryStringParameter("expressComIds", express_company_ids);

		// A created order replies with a plain BaseResp; no order object is parsed.
		request(handler, requestParams, BaseResp.class, HttpMethod.POST, null);
	}
}
