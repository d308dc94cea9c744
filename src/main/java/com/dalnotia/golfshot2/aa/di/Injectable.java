package com.dalnotia.golfshot2.aa.di;

/**
 * Marks a fragment whose members are injected when it is created in an InjectableBaseActivity.
 */
public interface Injectable {
}
