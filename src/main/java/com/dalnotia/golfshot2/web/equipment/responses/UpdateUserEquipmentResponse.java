package com.dalnotia.golfshot2.web.equipment.responses;

import com.dalnotia.golfshot2.web.DalnotiaWebResponse;

/**
 * The answer to UpdateUserEquipment.
 */
public class UpdateUserEquipmentResponse extends DalnotiaWebResponse {
}
