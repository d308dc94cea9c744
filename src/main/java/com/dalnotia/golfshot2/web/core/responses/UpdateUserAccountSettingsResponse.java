package com.dalnotia.golfshot2.web.core.responses;

import com.dalnotia.golfshot2.web.DalnotiaWebResponse;

/**
 * The answer to UpdateUserAccountSettings.
 */
public class UpdateUserAccountSettingsResponse extends DalnotiaWebResponse {
}
