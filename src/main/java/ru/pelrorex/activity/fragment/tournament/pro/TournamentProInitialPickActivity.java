/*
 * An empty Activity subclass that adds no fields, methods or behaviour.
 */
package ru.pelrorex.activity.fragment.tournament.pro;

import android.app.Activity;

public class TournamentProInitialPickActivity extends Activity {

}
