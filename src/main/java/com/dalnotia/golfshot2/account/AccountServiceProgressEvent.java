package com.dalnotia.golfshot2.account;

/**
 * Posted by {@link AccountService} as a flow moves on: which flow (an AccountService.Action), the
 * step it reached (an AccountService.State), how far it is (0 to 1) and what to show.
 */
public class AccountServiceProgressEvent {

    public final int action;
    public final int state;
    public final float progress;
    public final String message;

    public AccountServiceProgressEvent(@AccountService.Action int action, @AccountService.State int state, float progress, String message) {
        this.action = action;
        this.state = state;
        this.progress = progress;
        this.message = message;
    }

    public int getAction() {
        return action;
    }

    public int getState() {
        return state;
    }

    public float getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }

}
