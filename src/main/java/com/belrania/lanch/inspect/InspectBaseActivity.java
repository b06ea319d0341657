package com.belrania.lanch.inspect;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the patrol module's screens.
 */
public abstract class InspectBaseActivity extends AppCompatActivity {
}
