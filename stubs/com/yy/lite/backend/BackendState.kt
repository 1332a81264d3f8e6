// Stand-in for the app's backend: the state it keeps for the one local user (coins, watch progress and milestones, lock, lucky bag, follows and likes).
package com.yy.lite.backend

/** Everything the answers change; HTTP and protocol answers share one instance. Times are wall-clock millis. */
class BackendState(val data: BackendData, private val clock: () -> Long = System::currentTimeMillis) {
    var coinsTotal = data.coins.total
    var coinsToday = data.coins.today

    /** Money mode: seconds watched in this round, milestones claimed, finished rounds, end of the lock (0 = unlocked). */
    var progressSeconds = 0
    var claimedMilestones = 0
    var rounds = 0
    var lockedUntil = 0L
    var showBoxShownInRound = false

    /** Homepage reward ring: segments collected in this round, rounds today. */
    var ringSegments = 0
    var ringRounds = 0

    /** Lucky bag: video tasks left before the next bag, bags opened. */
    var luckyRestTimes = data.luckyBag.restTimes
    var luckyBags = 0

    val seenVideos = LinkedHashSet<String>()
    /** Quiz lock checks made (one per video played through). */
    var quizChecks = 0
    val likes = HashMap<String, Boolean>()
    val follows = HashSet<Long>()

    var extBoxClaimed = false
    var extBoxToken = 0
    var timeBoxOpenAt = 0L
    val hiddenEntrances = HashSet<Int>()
    val preparedActivities = LinkedHashSet<Long>()
    val endedActivities = HashSet<Long>()

    fun now() = clock()

    /** Whether the user is logged in, as the host's login service says (the example host sets it); claims need it. */
    var loggedIn: () -> Boolean = { true }

    /** Pays up to [coins] within today's cap; returns what was paid. */
    @Synchronized
    fun earn(coins: Int): Int {
        val paid = minOf(coins, data.coins.dailyCap - coinsToday).coerceAtLeast(0)
        coinsToday += paid
        coinsTotal += paid
        return paid
    }

    fun leftCoinsToday() = (data.coins.dailyCap - coinsToday).coerceAtLeast(0)

    fun cashFen() = coinsTotal / data.coins.coinsPerFen

    /** Ends a lock whose countdown is over; a new round starts from zero. */
    @Synchronized
    fun isLocked(): Boolean {
        if (lockedUntil != 0L && now() >= lockedUntil) unlock()
        return lockedUntil != 0L
    }

    fun lockLeftSeconds(): Long = if (isLocked()) (lockedUntil - now() + 999) / 1000 else 0L

    @Synchronized
    fun lock() {
        rounds++
        lockedUntil = now() + data.lockSeconds * 1000L
    }

    @Synchronized
    fun unlock() {
        lockedUntil = 0L
        progressSeconds = 0
        claimedMilestones = 0
        showBoxShownInRound = false
    }

    /** A speed-up task done: the lock ends [seconds] earlier. */
    @Synchronized
    fun accelerate(seconds: Int) {
        if (lockedUntil != 0L) lockedUntil -= seconds * 1000L
    }

    fun isLiked(resId: String) = likes[resId] == true

    fun likeCount(video: Video) = video.likeCount + if (isLiked(video.id)) 1 else 0

    /** A video that has been played here counts one play more. */
    fun playCount(video: Video) = video.playCount + if (video.id in seenVideos) 1 else 0

    /** Called by the host's like stand-in (or an example step). */
    @Synchronized
    fun setLike(resId: String, liked: Boolean) {
        likes[resId] = liked
    }

    /** Called by the host's follow stand-in (or an example step). */
    @Synchronized
    fun setFollow(uid: Long, followed: Boolean) {
        if (followed) follows.add(uid) else follows.remove(uid)
    }
}
