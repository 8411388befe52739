/*
 * Menu screens for the robot game, built with Jetpack Compose. GreetingScreen stacks the robot
 * image, the title and two buttons that pass the routes "levels" and "rules" to the given
 * NavController. RulesScreen shows the rules as a single text block. Both screens scale their font
 * sizes from the current screen size and density, so the text grows with the device.
 */
package com.ixrovel.robotjump

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

@Composable
fun GreetingScreen(navigation: NavController) {
    // Title size is a fifteenth of the screen width, turned into sp with the current density;
    // 360dp wide gives 24dp. Button text is a thirty-fifth of the height, so 700dp tall gives
    // 20dp.
    val titleSize = with(LocalDensity.current){(LocalConfiguration.current.screenWidthDp.dp / 15).toSp()}
    val buttonTextSize = with(LocalDensity.current){(LocalConfiguration.current.screenHeightDp.dp / 35).toSp()}
    Box(modifier = Modifier
        .background(MENU_COLOR)
        .fillMaxSize(),
        contentAlignment = Alignment.Center) {
        // The column is half the screen wide. Its weights of 2, 6 and 2 give the menu the middle
        // 60% of the height, with equal empty space above and below.
        Column(modifier = Modifier.fillMaxWidth(0.5f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Box(modifier = Modifier.weight(2f))
            // The weights 20, 20, 10 and 10 add up to 60. The image and the title each get a third
            // of this section, and each button gets a sixth.
            Column(modifier = Modifier.weight(6f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Box(modifier = Modifier
                    .weight(20f)
                    .fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    Image(painter = painterResource(id = R.drawable.robotimage),
                        contentDescription = "robot",
                        modifier = Modifier.fillMaxSize())
                }
                Box(modifier = Modifier
                    .weight(20f)
                    .fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Text(text = "Robot Jump", style = TextStyle(fontSize = titleSize, fontFamily = FONT_FAMILY))
                }
                // The padding comes before the weight, so the margin is taken inside each button's
                // slot. The route string must match a destination in the controller's graph, or
                // navigate throws.
                Button(onClick = { navigation.navigate("levels") },
                    modifier = Modifier
                        .padding(DEFAULT_MARGIN)
                        .fillMaxWidth()
                        .weight(10f),
                    colors = ButtonDefaults.buttonColors(containerColor = MENU_BUTTON_COLOR),
                    contentPadding = PaddingValues(0.dp),
                    content = { Text(text = "Play", style = TextStyle(fontSize = buttonTextSize, fontFamily = FONT_FAMILY)) })
                Button(onClick = { navigation.navigate("rules") },
                    modifier = Modifier
                        .padding(DEFAULT_MARGIN)
                        .fillMaxWidth()
                        .weight(10f),
                    colors = ButtonDefaults.buttonColors(containerColor = MENU_BUTTON_COLOR),
                    contentPadding = PaddingValues(0.dp),
                    content = { Text(text = "Rules", style = TextStyle(fontSize = buttonTextSize, fontFamily = FONT_FAMILY)) })
            }
            Box(modifier = Modifier.weight(2f))
        }
    }
}
@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    // rememberNavController supplies a controller so the screen can render in the preview.
    GreetingScreen(rememberNavController())
}

@Composable
fun RulesScreen() {
    // 360dp wide gives 20dp.
    val textSize = with(LocalDensity.current){(LocalConfiguration.current.screenWidthDp.dp / 18).toSp()}
    // The background comes before the padding, so the menu colour also fills the margin around the
    // text.
    Text(text = "Tap to make the robot jump.\n\nAn obstacle starts the level again.\n\n" +
            "Jump into stars to pick them up, 3 a level.\n\nA level with a star opens the next.",
        modifier = Modifier.background(MENU_COLOR).fillMaxSize().padding(DEFAULT_MARGIN),
        style = TextStyle(fontSize = textSize, fontFamily = FONT_FAMILY))
}
