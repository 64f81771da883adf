/*
 * Callback through which calibration readings are handed back as an array of doubles.
 */
package com.welrolor.claptofind.Vistas.Calibrations;

public interface CalibracionInterface {
    void datosRecibidos(double[] datos);
}
