// Stand-in for the Zendesk SDK error (com.zendesk:sdk, not served here).
package com.zendesk.service;

public interface ErrorResponse {
}
