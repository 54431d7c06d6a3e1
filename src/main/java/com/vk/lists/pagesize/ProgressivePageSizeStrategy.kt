/*
 * Makes the page size grow with the page index. Stages are runs of consecutive pages, and each one
 * scales defaultPageSize by its multiplier, capped at maxPageSize. The Builder collects stages,
 * and build puts an initial stage with multiplier 1 at the front, so the stage list is never
 * empty.
 */
package com.vk.lists.pagesize

class ProgressivePageSizeStrategy private constructor(
        private val defaultPageSize: Int,
        private val maxPageSize: Int,
        private val stages: MutableList<Stage>
) : PageSizeStrategy(defaultPageSize) {

    data class Stage(val length: Int, val multiplier: Float)

    override val pageSize: Int
        get() {
            // Adds up stage lengths until the sum reaches pageIndex, never going past the last
            // stage. With createDefault(20, 50), index 5 gives 20, index 6 gives 30, index 11
            // gives 40 and index 16 gives min(50, 60) = 50.
            var sum = stages[0].length
            var currentStageIndex = 0
            while (sum < pageIndex && currentStageIndex < stages.size - 1) {
                sum += stages[++currentStageIndex].length
            }
            return Math.min(maxPageSize, (defaultPageSize * stages[currentStageIndex].multiplier).toInt())
        }

    class Builder {
        private val stages = ArrayList<Stage>()

        fun addStage(length: Int, multiplier: Float): Builder {
            stages.add(Stage(length, multiplier))
            return this
        }

        fun build(defaultPageSize: Int, maxPageSize: Int, initialStageLength: Int): ProgressivePageSizeStrategy {
            stages.add(0, Stage(initialStageLength, 1f))
            return ProgressivePageSizeStrategy(defaultPageSize, maxPageSize, stages)
        }
    }

    companion object {
        @JvmStatic
        fun createDefault(defaultPageSize: Int, maxPageSize: Int): ProgressivePageSizeStrategy {
            return Builder()
                    .addStage(5, 1.5f)
                    .addStage(5, 2f)
                    .addStage(5, 3f)
                    .build(defaultPageSize, maxPageSize, 5)
        }
    }
}
