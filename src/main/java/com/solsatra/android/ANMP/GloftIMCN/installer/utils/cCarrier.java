package com.solsatra.android.ANMP.GloftIMCN.installer.utils;

/** A carrier entry of the installer's settings (SettingsInfo's carrier list). */
class cCarrier
{
}
