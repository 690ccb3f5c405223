/*
 * Each login method carries a label for display. Renaming a constant would stop names already
 * saved from matching it.
 */
package ru.pelrorex.api.authorization;

/**
 * How the user logged in. The constant names are what the "auth" preferences store.
 */
public enum AuthType {
    sportsru("Логин и пароль"),
    vk("Vkontakte"),
    fb("Facebook");

    private final String mDisplayName;

    AuthType(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
