/*
 * Gives login types fixed numbers through a shared instance and tells whether a number is a
 * third-party login.
 */
package com.cybenia.common.model;

public class LoginMode {
    private static LoginMode mode;

    public static LoginMode getInstance() {
        if (mode == null) {
            mode = new LoginMode();
        }
        return mode;
    }

    /**
     * none and google are not final and can be reassigned on the shared instance.
     */
    public int none = 0;

    public final int account = 1;

    public final int email = 2;

    public int google = 3;

    public final int faceBook = 4;

    public final int naver = 7;

    public final int line = 8;

    public final int guest = 9;

    public final int autoLogin = 6;

    public final int huawei = 11;

    public final int qoo = 16;

    public final int landie =19;

    /**
     * Checks against the constants of the shared instance: 3, 4, 7, 8, 11, 16 and 19 return true,
     * while 1, 2, 6, 9 or 0 return false; 16 matches a mode ChannelCallbackImpl sends.
     */
    public boolean isThirdLoginMode(int loginMode) {
        if (loginMode == mode.google || loginMode == mode.faceBook || loginMode == mode.naver
                || loginMode == mode.line || loginMode == mode.huawei|| loginMode == mode.qoo || loginMode == mode.landie) {
            return true;
        }
        return false;
    }
}
