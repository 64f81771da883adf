/*
 * Callbacks from the settings dialogs back to the settings screen.
 */
package com.welrolor.claptofind.Vistas.Configuracion;

public interface ConfigFragmentListener {
    void updateDays();
    void canceled();
    void updateSensitivity();
    void updateVolume();
}
