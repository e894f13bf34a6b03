package com.cybenia.common.module.advert.conts;

/**
 * Constant names double as SharedPreferences keys for the once-only flags in AppFlyerAdvertApi, so
 * renaming one makes its event report again. A new constant falls into that class's default filter
 * branch. Unless reportType is "0", it is then reported only until its flag is set.
 */
public enum AdvertStatusEnum {
    /**
     * application create application.
     */
    APPLICATION_INIT,
    /**
     * SDK initialize succeed.
     */
    SDK_INIT,
    /**
     * The first startup of the SDK.
     */
    FIRST_OPEN,
    /**
     * SDK 开启
     */
    ON_RESUME,
    /**
     * SDK 关闭
     */
    ON_PAUSE,
    /**
     * SDK 销毁
     */
    ON_DESTROY,
    /**
     * SDK 账户注册成功
     */
    SDK_REGISTER,
    /**
     * SDK 登录成功
     */
    SDK_LOGIN,
    /**
     * SDKOrder Payment Completion Notification.
     */
    SDK_PAY_FINISH,
    /**
     * SDKorder opening event
     */
    SDK_CREATE_ORDER,
    /**
     *  上报游戏创建的角色
     */
    GAME_CREATE_ROLE,
    /**
     *  上报游戏中登录的角色
     */
    GAME_LOGIN_ROLE,
    /**
     *  上报游戏升级事件
     */
    GAME_UPDATE_LEVEL,
    /**
     *  上报游戏退出角色
     */
    GAME_LOGOUT_ROLE,
    /**
     * Neither AppFlyerAdvertApi nor FireBaseAdvertApi has a case for this status, so reporting it
     * sends nothing.
     */
    SDK_USER_ID,
    /**
     * SDK 调用权限
     */
    ON_REQUEST_PERMISSIONS,
    /**
     * 首次充值
     */
    FIRST_PURCHASE,
    /**
     * 加入购物车
     */
    ADD_TO_PAYMENT,
    /**
     * VIP等级
     */
    VIP_LEVEL,
    /**
     * 结婚
     */
    GET_MARRIED,
    /**
     * 留存用户
     */
    RETENTED_USER,
    /**
     * 在线时长
     */
    ONLINE_TIME,
    /**
     * 加入联盟
     */
    JOIN_THE_ALLIANCE,
    /**
     * 城堡等级
     */
    CASTLE_LEVEL,
    /**
     * sdk初始化开始
     */
    SDK_INITIALIZATION_START,
    /**
     * sdk初始化完成
     */
    SDK_INITIALIZATION_COMPLETE,
    /**
     * sdk进入弹出登陆页
     */
    SDK_POPUP_LOGIN,
    /**
     * sdk打开登陆页
     */
    SDK_OPEN_LOGIN,
    /**
     * sdk传递服务端去登陆
     */
    SDK_SERVER_TO_LOGIN,
    /**
     * sdk角色登陆成功
     */
    SDK_SUCCESSFUL_LOGIN,
    /**
     * sdk登陆页面
     */
    SDK_LOGIN_PAGE,
    /**
     * sdk注册成功
     */
    SDK_SUCCESSFUL_REGISTER,
    /**
     * sdk点击登陆按钮
     */
    SDK_CLICK_LOGIN_BUTTON,
    /**
     * sdk传递登陆数据给服务端
     */
    SDK_SEND_LOGIN_DATA,
    /**
     * sdk点击注册按钮
     */
    SDK_SELECT_REGISTER,
    /**
     * sdk点击fb登陆
     */
    SDK_FACEBOOK_LOGIN,
    /**
     * sdk点击google登陆
     */
    SDK_GOOGLE_LOGIN,
    /**
     * sdk进入sdk该为336风格登陆页面
     */
    SDK_336_LOGIN,
    /**
     * sdk点击游客登陆
     */
    SDK_Guest_LOGIN,
    /**
     * sdk点击确认注册按钮
     */
    SDK_CLICK_REGISTER_BUTTON,
    /**
     * sdk进入sdk该为345风格登陆页面
     */
    SDK_345_LOGIN,
    /**
     * sdk进入sdk该为351风格登陆页面
     */
    SDK_351_LOGIN,
    /**
     * sdk进入sdk该为雷电风格登陆页面
     */
    SDK_LEIDIAN_LOGIN;
}
