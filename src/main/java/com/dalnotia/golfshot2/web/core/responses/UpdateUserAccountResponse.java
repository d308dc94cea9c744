package com.dalnotia.golfshot2.web.core.responses;

import com.dalnotia.golfshot2.web.DalnotiaWebResponse;

/**
 * The answer to UpdateUserAccount, with the account's automatic handicaps when they changed.
 */
public class UpdateUserAccountResponse extends DalnotiaWebResponse {
}
