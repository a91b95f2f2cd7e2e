/*
 * Builds every endpoint address once, when the class loads, by appending fixed paths to two base
 * addresses. The base addresses come from system properties with fallbacks, so those properties
 * only take effect if set before Urls is first used. Because paths are joined with no separator,
 * both bases must end with "/".
 */
package com.cyvovik.apps.express.api;

public class Urls {
	/**
	 * 服务器地址
	 */
	public static final String HOST = System.getProperty("express.host", "http://203.0.113.10/express-api/");

	/**
	 * 公共服务地址
	 */
	public static final String COMMON_SERVICE = System.getProperty("express.common", "http://common.example:8080/CommonService/");
	
	/** 
	 * 获取省市区的xml数据 
	 */
	public static final String CITY_DATA_URL = COMMON_SERVICE + "province_city_district_data.xml";
	
	/**
	 * 意见反馈
	 */
	public static final String FEEDBACK = COMMON_SERVICE + "api/feedback";
	
	/**
	 * version_android，经HTTPS获取，使版本信息和更新包不被篡改
	 */
	public static final String version_android = System.getProperty("express.update", HOST.replaceFirst("^http:", "https:"))+"version_android.xml";
	
	/**
	 * 上传路径
	 */
	public static final String upload = HOST + "api/upload";
	
	/**
	 * 用户协议文档
	 */
	public static final String USER_AGREEMENT = HOST + "user_agreement.html";
	
	/**
	 * 服务器时间
	 */
	public static final String getTimestamp = HOST + "api/getTimestamp";
	
	/**
	 * 发送手机验证码
	 */
	public static final String sendPhoneCode = HOST + "api/sendPhoneCode";
	/**
	 * 注册
	 */
	public static final String register = HOST + "api/register";
	
	/**
	 * 登录
	 */
	public static final String login = HOST + "api/login";
	
	/**
	 * 退出登录
	 */
	public static final String logout = HOST + "api/logout";
	
	/**
	 * 重设密码
	 */
	public static final String resetPwd = HOST + "api/resetPwd";
	
	/**
	 * 修改密码
	 */
	public static final String changePwd = HOST + "api/changePwd";
	
	/**
	 * 获取用户信息
	 */
	public static final String getUserInfo = HOST + "api/getUserInfo";
	
	/**
	 * 根据ID获取用户信息
	 */
	public static final String getUserInfoById = HOST + "api/getUserInfoById";
	
	/**
	 * 完成信息采集
	 */
	public static final String regUserInfo = HOST + "api/regUserInfo";
	
	/**
	 * 查询配置文件
	 */
	public static final String queryConfig = HOST+"api/queryConfig";
	
	/**
	 * 绑定推送服务
	 */
	public static final String bindPushService = HOST+"api/bindPushService";
	
	/**
	 * 添加配送订单
	 */
	public static final String addOrder = HOST+"api/addOrder";
	
	/**
	 * 根据不同状态查询订单信息
	 */
	public static final String queryOrderByUser= HOST+"api/queryOrderByUser";
	
	/**
	 * 取消订单
	 */
	public static final String cancelOrderByUser = HOST+"api/cancelOrderByUser";
	/**
	 * 添加常用地址
	 */
	public static final String addAddress = HOST+"api/addAddress";
	
	/**
	 * 根据ID删除地址信息
	 */
	public static final String delAddressById = HOST+"api/delAddressById";
	
	/**
	 * 根据id修改地址信息
	 */
	public static final String updateAddressById = HOST+"api/updateAddressById";
	
	/**
	 * 查询地址信息
	 */
	public static final String queryAddress	= HOST+"api/queryAddress";
	
	/**
	 * 评价订单
	 */
	public static final String addCommentOrder = HOST+"api/addCommentOrder";
	
	/**
	 * 查询物流信息
	 */
	public static final String queryExpress = HOST+"api/queryExpress";
	/**
	 * 查询快递公司
	 */
	public static final String queryCourierCompany = HOST+"api/queryCourierCompany";
	
	/**
	 * 根据订单获取客户的订单详情
	 */
	public static final String queryOrderDetail = HOST+"api/queryOrderDetail";
	/**
	 * 查询附近快递员
	 */
	public static final String queryNearCourier	= HOST+"api/queryNearCourier";
	/**
	 * 首页数据
	 */
	public static final String queryHome = HOST + "api/queryHome";
	
	
	/**
	 * 查询用户评论
	 */
	public static final String queryCommentByUser = HOST+"api/queryCommentByUser";
	/**
	 * 查询快递员评论
	 */
	public static final String queryCommentOfCourier = HOST+"api/queryCommentOfCourier";
	/**
	 * 支付宝支付通知
	 */
	public static final String alipayNotify = HOST + "api/alipayNotify";
	
}
