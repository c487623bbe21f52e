package com.belribex.lolicam;

/**
 * The signed-in user's session, held in memory for the life of the process.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public String token;
    public String refreshToken;
    public String sessionId;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
