/*
 * Receives the map that GPUUtils collects, on GPUUtils's worker thread.
 */
package com.fendavel.tools.utils.asynctask;

import java.util.Map;

public interface IDevStrExcute {
    void Successful(Map<String, Object> map);
}
