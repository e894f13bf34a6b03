package com.cybenia.user;

/**
 * The logged-in user's session, set from the login reply; null before login and after logout.
 */
public class AldUserInitData {
    private static final AldUserInitData instance = new AldUserInitData();

    public Session mSession;

    public static AldUserInitData getInstance() {
        return instance;
    }

    public static class Session {
        public String sessionId;
        public String reg_time;
        public String portrait;
    }
}
