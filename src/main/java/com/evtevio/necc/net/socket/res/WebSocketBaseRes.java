package com.evtevio.necc.net.socket.res;

import lombok.Data;

/**
 * A message of the location-sharing socket; data carries the payload as JSON text.
 */
@Data
public class WebSocketBaseRes<T> {
    T data;
}
