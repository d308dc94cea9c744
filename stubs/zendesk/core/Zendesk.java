// Stand-in for the Zendesk SDK core (com.zendesk:support, not served here): keeps the identity in the process, sends nothing.
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    private Identity identity;

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }
}
