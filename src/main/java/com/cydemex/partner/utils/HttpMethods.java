/*
 * Holds the request method names the app sends, plus the addresses of the web pages it opens.
 * Callers pass a method name to the ParamsString constructor, as CommonRequest does with
 * UPDATE_CART_COUNT and MESSAGE_NUM. HttpServer.getParams then moves the Params.METHOD entry out
 * of the fields into the signed query. Method names need not be unique: CODE_SEND and FORGET_PWD
 * hold the same string, so requests using either reach the same method and differ only in their
 * fields.
 */
package com.cydemex.partner.utils;

import com.steven.baselibrary.utils.network.HttpUtil;

/**
 * Description: 统一管理请求接口
 */

public class HttpMethods {

    /**
     * These four are static but not final, and each is computed from getH5Url() only once, when
     * the class loads. If the H5 base changes later, they keep the old prefix unless reassigned.
     * Each address is the base followed by a relative path, so the base must end with a separator
     * for the result to be well formed.
     */
    public static String URL_ABOUT_US = HttpUtil.getH5Url() + "setting/aboutUs";
    public static String URL_SERVER_AGREEMENT = HttpUtil.getH5Url()+"setting/serviceAgreement";
    public static String URL_HELP_CENTER = HttpUtil.getH5Url()+"setting/helpCenter";
    public static String URL_DRAWBACK_AGREEMENT = HttpUtil.getH5Url() + "setting/aftersaleServiceAgreement";

    /**
     * Copies the value of URL_SERVER_AGREEMENT at initialisation rather than tracking the field.
     * Reassigning URL_SERVER_AGREEMENT afterwards leaves this one pointing at the old address.
     */
    public static String URL_USER_AGREEMENT = URL_SERVER_AGREEMENT;

    /**==========首页模块相关============*/

    //首页
    public static final String HOME_INDEX = "index";
    //活动列表
    public static final String ACTIVITES_LIST = "product.base.activity";
    //推荐商品列表
    public static final String RECOMMEND_LIST = "product.recommend.list";
    //获取分类列表
    public static final String GET_CATEGORY_LIST = "product.category.list";

    /**
     * Has no description and shares the search prefix with SEARCH just below.
     */
    public static final String HOT_WORDS = "search.base.hotWords";



    //搜索关键字
    public static final String SEARCH = "search.base.index";

    //扫码成功返回
    public static final String SCAN_CODE = "order.base.scan";
    //获取商品详情
    public static final String GET_COMMODITY_DETAILS = "product.base.detail";
    //获取推荐商品
    public static final String RECOMMOND_COMMODITY = "user.base.guessWantBuy";
    //首页商品分类列表
    public static final String GET_CATEGORY_PRODUCT = "product.base.list";
    //常购清单列表
    public static final String COMMON_BUY_LIST = "user.base.oftenBuyList";
    //获取累计送货信息
    public static final String DELIVERY_STATISTIC = "user.base.deliveryReport";
    //获取省市区--根据行政规划代码
    public static final String GET_LOCAL = "user.base.distpicker";
    //获取店铺类型
    public static final String GET_SHOP_TYPE = "user.base.tag";



    /**==========个人信息模块相关============*/
    //注册
    public static final String REGISTER = "user.base.register";
    //短信登录
    public static final String LOGIN_SMS = "user.base.smslogin";
    //密码登录
    public static final String LOGIN = "user.base.login";
    //退出登录
    public static final String LOGIN_OUT = "user.base.logout";
    //发送验证码
    public static final String CODE_SEND = "user.base.forgetPassword";
    //验证验证码
    public static final String CODE_CHECK = "user.base.forgetSmsVerify";
    //修改密码
    public static final String UPDATE_PWD = "user.base.passwordReset";
    //忘记密码
    public static final String FORGET_PWD = "user.base.forgetPassword";

    //查询当前登录用户信息
    public static final String USER_INFO = "user.base.info";
    //获取钱包信息
    public static final String WALLET = "user.base.wallet";


    //获取收货地址列表
    public static final String USER_ADDRESS = "user.base.consignee";

    //收货地址编辑
    public static final String ADDRESS_EDIT = "user.base.deliveryAddress";
    //设置默认地址
    public static final String SET_DEFAULT_ADDRESS = "user.base.setDefaultAddress";
    //上传头像
    public static final String UPLOAD_AVATAR = "user.base.uploadAvatar";

    /**==========商品详情模块相关============*/
    //加入购物车
    public static final String UPDATE_CART_COUNT = "cart.base.save";
    //查看购物车数量
    public static final String GET_CART_TOTAL_NUM = "cart.base.getTotalNum";


    /**
     * Unlike its neighbours it has no description. Like them it is only a method name, and whoever
     * builds the request supplies the fields it needs.
     */
    public static final String GET_CATEGORY_BRAND = "product.category.brand";


    /**
     * Begins the cart-list and order group. The order-stage constants that follow share the
     * order.base prefix, while the after-sale ones use order.aftersale.
     */
    public static final String GET_CART_LIST = "cart.base.list";
    //选中处理
    public static final String CART_SELECT = "cart.base.select";
    //检查商品是否可购买
    public static final String CHECK_PRODUCT = "cart.base.checkProducts";
    //清空选中商品
    public static final String DEL_PRODUCTS = "cart.base.batchDel";

    //订单提交
    public static final String ORDER_SUBMIT = "order.base.submit";
    //获取交易号
    public static final String GET_TRADE_NO = "order.base.getYijiPayTradeNo";
    //判断订单是否支付成功
    public static final String CHECK_PAY_STATUS = "order.base.checkPayStatus";
    //订单列表
    public static final String ORDER_LIST = "order.base.list";
    //订单详情
    public static final String ORDER_DETAIL = "order.base.detail";
    //取消订单
    public static final String CANCEL_ORDER = "order.base.cancel";
    //物流信息
    public static final String LOGISTICS_INFO = "order.base.logistics";
    //立即支付
    public static final String PAY_NOW = "order.base.payNow";
    //确认收货
    public static final String CONFIRM_RECIVER = "order.base.confirmReceive";
    //所有订单状态处理
    public static final String UPDATE_ORDER_STATE = "order.base.updateStatus";
    //再次购买
    public static final String BUY_AGAIN = "order.base.buyAgain";
    //删除订单
    public static final String DELETE_ORDER = "order.base.delete";
    //开始配送
    public static final String START_DELIVERY = "order.base.startDelivery";
    //开始售后
    public static final String DRAWBACK_APPLY = "order.aftersale.apply";
    //开始签收
    public static final String CONFIRM_SIGN = "order.base.startReceiving";
    //售后
    //售后列表
    public static final String DRAWBACK_LIST = "order.aftersale.list";
    //售后详情
    public static final String DRAWBACK_DETAIL = "order.aftersale.detail";
    //售后提交
    public static final String DRAWBACK_SUBMIT = "order.aftersale.submit";

    //上传售后凭证
    public static final String UPLOAD_FILE = "order.aftersale.uploadEvidence";

    //我的消息
    public static final String MESSAGE_LIST = "user.base.message";
    //获取新消息数量
    public static final String MESSAGE_NUM = "user.base.newMessageNumber";
    //新消息已读
    public static final String MESSAGE_READ = "user.base.readMessage";
    //公告中心
    public static final String NOTICE_CENTER = "user.notice.center";
    //公告详情
    public static final String NOTICE_DETAIL = "user.notice.detail";
    //财务往来
    public static final String FINANCE_ORDER_LIST = "order.base.record";
    //欠款详情
    public static final String FINANCE_DEBT = "order.base.arrears";



}
