package com.solsatra.android.ANMP.GloftIMCN.installer.utils;

/** A device entry of the installer's settings (SettingsInfo's device list). */
class cDevice
{
}
