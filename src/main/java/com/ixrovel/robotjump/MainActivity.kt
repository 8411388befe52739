/*
 * Opens the database, then hosts the game's screens in a Compose navigation graph that starts at
 * the greeting.
 */
package com.ixrovel.robotjump

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so that getInstance finds a database. The application context
        // stays the same when the activity is recreated, so the database is reused.
        AppDatabase.init(applicationContext)
        setContent {
            val navigation = rememberNavController()
            NavHost(navigation, startDestination = "greeting") {
                composable("greeting") { GreetingScreen(navigation) }
                composable("levels") { LevelsScreen(navigation) }
                composable("rules") { RulesScreen() }
                // The route's index arrives as a string and is used as a position in levels, so
                // level/0 plays the first level.
                composable("level/{index}") { PlayScreen(navigation, it.arguments!!.getString("index")!!.toInt()) }
            }
        }
    }
}
