/*
 * Builds the level-selection screen from per-level star counts. LevelsScreen fills a
 * zero-initialised array from the saved score rows and passes it to drawLevels. drawLevels totals
 * the stars, works out how far levels are unlocked and lays them out in a three-column grid. Each
 * cell is either an open Button that navigates to "level/$index" or a locked Button that does
 * nothing; both are drawn through LevelButton. LevelsPreview feeds a fixed array through the same
 * path.
 */
package com.ixrovel.robotjump

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import androidx.compose.material3.Button as MaterialButton

/**
 * Used only by the locked Button, together with dark gray text.
 */
private val LOCKED_BACKGROUND_COLOR = Color(0xFFFAFAFA)

/** Рисует экран выбора уровня по числу звёзд, собранных на каждом уровне. */
@Composable
fun drawLevels(navigation: NavController, stars:Array<Int>) {
    val localDensity = LocalDensity.current
    val width = LocalConfiguration.current.screenWidthDp
    // Cell text scales with screen width: on a 360 dp wide screen it is 36 dp converted to sp with
    // the current density.
    val buttonFontSize = with(localDensity) { (width.dp / 10f).toSp() }
    val headerFontSize = with(localDensity) { HEADER_TEXT_SIZE_BASE.toSp() }
    // Индекс уровня, идущего за последним уровнем со звёздами
    var nextLevel = 0
    var totalStars = 0
    // For example, stars [1,2,0,3,0] gives nextLevel 4 (the last nonzero entry is at index 3) and
    // totalStars 6. A zero-star level before the last starred one still stays open. An empty array
    // leaves both at 0.
    for (i in stars.indices) {
        if (stars[i] > 0) {
            nextLevel = i + 1
        }
        totalStars += stars[i]
    }
    Box(
        modifier = Modifier
            .background(MENU_COLOR)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Fixed-height header row on top, with the grid taking the space below it.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                contentAlignment = Alignment.Center
            ) {
                // The maximum assumes 3 stars per level in levels, not per entry of stars.
                Text(
                    "Stars collected: $totalStars/${levels.size * 3}",
                    style = TextStyle(fontSize = headerFontSize, fontFamily = FONT_FAMILY)
                )
            }
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Exactly one cell per entry of stars, so the array's length, not levels.size,
                // decides how many cells appear.
                LazyVerticalGrid(
                    modifier = Modifier.padding(10.dp),
                    columns = GridCells.Fixed(3),
                    reverseLayout = false,
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    content = {
                        itemsIndexed(stars) { index, levelStars ->
                            if (index <= nextLevel) {
                                // Cells up to and including nextLevel are open. With all zeros,
                                // only index 0 is playable; if every level has stars, nextLevel
                                // equals the size and every cell is open.
                                Button(
                                    navigation,
                                    index,
                                    levelStars,
                                    buttonFontSize
                                )
                            }
                            else
                                Button( buttonFontSize)
                        }
                    }
                )
            }
        }
    }
}

/** An open level: its number and stars; it plays the level. */
@Composable
fun Button(navigation: NavController, index: Int, levelStars: Int, fontSize: TextUnit) =
    LevelButton({ navigation.navigate("level/$index") }, MENU_BUTTON_COLOR, Color.White) {
        // The shown number is index + 1, while the route keeps the zero-based index.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("${index + 1}", fontSize = fontSize, fontFamily = FONT_FAMILY)
            // Always shows a maximum of 3 stars, whatever levelStars holds.
            Text("★$levelStars/3", fontSize = fontSize, fontFamily = FONT_FAMILY)
        }
    }

/** A locked level: a lock that does nothing. */
@Composable
fun Button(fontSize: TextUnit) = LevelButton({}, LOCKED_BACKGROUND_COLOR, Color.DarkGray) { Text("🔒", fontSize = fontSize) }

/**
 * Shared by both Button overloads: aspectRatio(1f) keeps each grid cell square, and zero content
 * padding leaves the whole face for the content.
 */
@Composable
private fun LevelButton(onClick: () -> Unit, color: Color, textColor: Color, content: @Composable () -> Unit) =
    MaterialButton(onClick, Modifier.aspectRatio(1f), shape = RoundedCornerShape(DEFAULT_MARGIN),
        colors = ButtonDefaults.buttonColors(color, textColor), contentPadding = PaddingValues(0.dp)) { content() }

/** Загружает сохранённые результаты из БД и рисует по ним экран уровней. */
@Composable
fun LevelsScreen(navigation: NavController) {
    // Levels with no saved row keep 0 stars, which also feeds the unlocking rule in drawLevels.
    val stars = Array(levels.size) { 0 }
    AppDatabase.getInstance().scoreDao().getAll().forEach {
        // Each row's id is used directly as a zero-based level index; if two rows share an id, the
        // later one wins.
        stars[it.id] = it.stars
    }
    drawLevels(navigation,  stars)
}

/** Превью экрана уровней для Android Studio*/
@Preview
@Composable
fun LevelsPreview() {
    // This array gives nextLevel 3, so the first four cells are open and the header shows 6 stars.
    val stars = arrayOf(1,2,3,0,0,0,0,0,0,0,0,0,0,0,0)
    drawLevels(rememberNavController(),  stars)
}
