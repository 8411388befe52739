/*
 * Drives MainActivity under Robolectric through the Compose test rule, covering menus, saved star
 * counts and a timed play of level 1. Each test begins at the greeting screen, and the helpers
 * find nodes by their text.
 */
package com.ixrovel.robotjump

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RobotJumpTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun shows(vararg texts: String) = texts.forEach { rule.onNodeWithText(it).assertIsDisplayed() }
    private fun lacks(text: String) = rule.onNodeWithText(text).assertDoesNotExist()
    /**
     * Takes the first match because a text such as a digit can appear on more than one node.
     */
    private fun press(text: String) = rule.onAllNodesWithText(text)[0].performClick()

    @Test
    fun startShowsGreeting() = shows("Robot Jump", "Play", "Rules")

    @Test
    fun rulesTellTheGameAndBackReturns() {
        press("Rules")
        rule.onNodeWithText("Tap to make the robot jump", substring = true).assertIsDisplayed()
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        shows("Play")
    }

    @Test
    fun levelsShowSavedStars() {
        val scores = AppDatabase.getInstance().scoreDao()
        scores.save(0, 2)
        scores.save(1, 3)
        scores.save(1, 1) // a replay never lowers a count
        press("Play")
        // 5/45 is 2 + 3 stars out of 15 levels with 3 stars each.
        shows("Stars collected: 5/45", "1", "2", "3", "★2/3", "★3/3")
        lacks("4")
    }

    @Test
    fun unlockRuleAndPreviews() {
        rule.activity.setContent { drawLevels(rememberNavController(), arrayOf(1, 0, 2, 0)) }
        shows("4")
        rule.activity.setContent { drawLevels(rememberNavController(), arrayOf(0, 0)) }
        lacks("2")
        rule.activity.setContent { LevelsPreview() }
        shows("4")
        rule.activity.setContent { GreetingPreview() }
        shows("Robot Jump")
    }

    /** Presses a locked level, then plays level 1, tapping at [taps] ms. */
    private fun playLevelOne(vararg taps: Float) {
        press("Play")
        press("🔒")
        shows("Stars collected: 0/45")
        // With auto-advance off, frames move only when the test advances the clock, so taps land
        // at exact times.
        rule.mainClock.autoAdvance = false
        press("1")
        var time = 0L
        for (tap in taps) {
            // Taps are given as absolute times, so only the gap since the last tap is advanced.
            rule.mainClock.advanceTimeBy(tap.toLong() - time)
            time = tap.toLong()
            rule.onRoot().performClick()
        }
        // Runs past the level's end: 1700 / 0.3 ≈ 5667 ms, plus 1000 ms of slack, less the time
        // already spent.
        rule.mainClock.advanceTimeBy((levels[0].length / SPEED).toLong() + 1000 - time)
    }

    @Test
    fun levelPlayedToItsEndSavesItsStars() {
        // Jumps 100dp before each obstacle and 120dp before each star.
        val taps = levels[0].obstacles.map { it - 100 } + levels[0].stars.map { it - 120 }
        // The taps are sorted because star and obstacle taps interleave: 330, 600, 830, 1100 and
        // 1330dp, each divided by SPEED to give milliseconds.
        playLevelOne(*taps.sorted().map { it / SPEED }.toFloatArray())
        shows("Stars collected: 3/45", "★3/3", "2")
        lacks("3")
    }

    @Test
    fun lockedLevelDoesNothingAndObstacleRestartsTheLevel() {
        // Without taps, the robot hits the first obstacle each time and is reset, so it never
        // reaches the end and nothing is saved.
        playLevelOne()
        shows("★ 0/3")
        assertEquals(emptyList<Score>(), AppDatabase.getInstance().scoreDao().getAll())
    }
}
