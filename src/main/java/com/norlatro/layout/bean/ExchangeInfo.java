package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * Payload type named by the real-name refresh request; the response carries no fields read here.
 */
public class ExchangeInfo implements Serializable {
}
