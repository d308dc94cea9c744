package com.dalnotia.golfshot2.web.round.responses;

import com.dalnotia.golfshot2.web.DalnotiaWebResponse;

/**
 * The answer to CreateRoundGroup, with the account's automatic handicaps after the round.
 */
public class CreateRoundGroupResponse extends DalnotiaWebResponse {
}
