// Stand-in for the Zendesk SDK's user identity (com.zendesk:support, not served here).
package zendesk.core;

public interface Identity {
}
