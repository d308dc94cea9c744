package com.dalnotia.golfshot2.web.round.responses;

import com.dalnotia.golfshot2.web.DalnotiaWebResponse;

/**
 * The answer to DeleteRoundGroup, with the account's automatic handicaps without the round.
 */
public class DeleteRoundGroupResponse extends DalnotiaWebResponse {
}
