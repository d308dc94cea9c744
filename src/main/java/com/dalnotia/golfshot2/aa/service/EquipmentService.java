package com.dalnotia.golfshot2.aa.service;

/**
 * Retrofit service of the equipment calls. The equipment screens go through the web layer's
 * requests, so it declares no call of its own.
 */
public interface EquipmentService {
}
