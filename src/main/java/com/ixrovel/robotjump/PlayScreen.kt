/*
 * Runs one level of a side-scrolling jump game. levels gives the obstacle and star positions, Run
 * moves the robot and resolves jumps, collisions and pickups, and PlayScreen drives Run from the
 * frame clock and draws it. Each frame advances Run by the elapsed milliseconds. Hitting an
 * obstacle restarts the run, and reaching the end saves the star count and leaves the screen.
 */
package com.ixrovel.robotjump

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

// In dp and ms.
const val SPEED = 0.3f
const val JUMP_TIME = 600
const val ROBOT_SIZE = 60f
const val OBSTACLE_WIDTH = 40f
const val OBSTACLE_HEIGHT = 50f
const val STAR_HEIGHT = 140f

/** Where a level's obstacles and 3 stars are, and its end. */
class Level(val obstacles: List<Float>, val stars: List<Float>, val length: Float)

// Later levels have more obstacles, closer together.
val levels = List(15) { n ->
    val gap = 500f - 10 * n
    /**
     * For n = 0 the gap is 500: obstacles at 700 and 1200, stars midway at 450, 950 and 1450, and
     * the end at 1700.
     */
    Level(List(2 + n) { 700 + it * gap }, List(3) { 700 - gap / 2 + it * gap }, 700 + (2 + n) * gap)
}

/** The robot's place and height in [level], and the stars it picked up. */
class Run(private val level: Level) {
    var x by mutableFloatStateOf(0f)
    val picked = mutableStateListOf<Float>()
    private var jumpTime by mutableIntStateOf(-1)
    /**
     * Height follows a parabola over the 600 ms jump: at 300 ms it peaks at 480 × 300 × 300 / 600
     * / 600 = 120dp, and it is 0 at both ends.
     */
    val height get() = if (jumpTime < 0) 0f else 480f * jumpTime * (JUMP_TIME - jumpTime) / JUMP_TIME / JUMP_TIME

    fun jump() {
        // A jump starts only from the ground, so presses made in mid-air are ignored.
        if (jumpTime < 0) jumpTime = 0
    }

    /** Moves on by [ms]; true at the level's end. */
    fun advance(ms: Int): Boolean {
        x += SPEED * ms
        // The robot lands once the jump would pass 600 ms; -1 means it is on the ground.
        jumpTime = if (jumpTime < 0 || jumpTime + ms > JUMP_TIME) -1 else jumpTime + ms
        // An overlap counts only while the robot is below 50dp, and a collision sends it back to
        // the start and drops its stars.
        if (level.obstacles.any { x + ROBOT_SIZE > it && x < it + OBSTACLE_WIDTH && height < OBSTACLE_HEIGHT }) {
            x = 0f
            jumpTime = -1
            picked.clear()
        }
        level.stars.forEach {
            // A star is picked while the robot spans it horizontally and its height is 80 to
            // 140dp. Checking picked keeps a star from counting twice.
            if (x in it - ROBOT_SIZE..it && height in STAR_HEIGHT - ROBOT_SIZE..STAR_HEIGHT && it !in picked) picked += it
        }
        return x >= level.length
    }
}

/** Plays levels[index], then saves its stars and goes back. */
@Composable
fun PlayScreen(navigation: NavController, index: Int) {
    val run = remember { Run(levels[index]) }
    LaunchedEffect(run) {
        // The first frame only sets the baseline, so the first advance uses a real frame gap.
        var last = withFrameMillis { it }
        while (!withFrameMillis { now -> run.advance((now - last).toInt()).also { last = now } }) {}
        AppDatabase.getInstance().scoreDao().save(index, run.picked.size)
        navigation.popBackStack()
    }
    // The robot stays 40dp from the left.
    val shift = 40 - run.x
    // onPress jumps as soon as a finger goes down, without waiting for release.
    Box(modifier = Modifier
        .background(MENU_COLOR)
        .fillMaxSize()
        .pointerInput(run) { detectTapGestures(onPress = { run.jump() }) },
        contentAlignment = Alignment.BottomStart) {
        Text("★ ${run.picked.size}/3", Modifier.align(Alignment.TopCenter), fontFamily = FONT_FAMILY)
        levels[index].obstacles.forEach {
            Box(Modifier.offset((shift + it).dp).size(OBSTACLE_WIDTH.dp, OBSTACLE_HEIGHT.dp).background(Color.DarkGray))
        }
        (levels[index].stars - run.picked).forEach {
            Text("★", Modifier.offset((shift + it).dp, -STAR_HEIGHT.dp), Color(0xFFFF8F00))
        }
        // The robot stays in place horizontally, and its height becomes an upward offset.
        Image(painterResource(R.drawable.robotimage), "robot", Modifier.offset(40.dp, -run.height.dp).size(ROBOT_SIZE.dp))
    }
}
