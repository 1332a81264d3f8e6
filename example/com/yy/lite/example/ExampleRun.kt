/*
 * Runs one scripted session against ExampleHost as a JUnit test. After start and after every step
 * it prints the screen dump and the latest toast, and writes a PNG when asked; the statistics
 * reports come last.
 */
package com.yy.lite.example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Runs the example host: `mvn -B test -Dtest=ExampleRun -Dsteps='STEP;STEP;...' [-Dpng=DIR]`.
 * Starts the plug-in, prints the screen, then carries out each step and prints the screen after it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleRun {
    @Test
    fun run() {
        val host = ExampleHost().start()
        val png = System.getProperty("png")?.let { File(it).apply { mkdirs() } }
        show(host, "start", png, 0)
        // Steps are split on ';', trimmed, and blank ones dropped, so a trailing ';' is harmless;
        // PNG index 0 is the start screen, and step i writes step-(i+1).
        System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { i, step ->
                val answer = host.step(step)
                if (answer != null) println("answer: $answer")
                show(host, step, png, i + 1)
            }
        println("== statistics reports\n" + host.reports().joinToString("\n"))
        host.stop()
    }

    private fun show(host: ExampleHost, step: String, png: File?, index: Int) {
        println("== after $step\n" + host.screen())
        ShadowToast.getTextOfLatestToast()?.let { println("(latest toast: $it)") }
        png?.let { host.writePng(File(it, "step-$index.png")) }
    }
}
