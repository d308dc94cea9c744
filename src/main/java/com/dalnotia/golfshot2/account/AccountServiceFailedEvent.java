package com.dalnotia.golfshot2.account;

/**
 * Posted by {@link AccountService} when a step fails: which flow (an AccountService.Action), the
 * step (an AccountService.State), whether the flow stopped there, and the message to show.
 */
public class AccountServiceFailedEvent {

    public final int action;
    public final int state;
    public final boolean critical;
    public final String message;

    public AccountServiceFailedEvent(@AccountService.Action int action, @AccountService.State int state, boolean critical, String message) {
        this.action = action;
        this.state = state;
        this.critical = critical;
        this.message = message;
    }

    public int getAction() {
        return action;
    }

    public int getState() {
        return state;
    }

    public boolean isCritical() {
        return critical;
    }

    public String getMessage() {
        return message;
    }

}
