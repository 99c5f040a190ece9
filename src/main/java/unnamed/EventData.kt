package unnamed

/**
 * An event posted on the EventBus to the game screen (MainActivity.onSubscribeEvent).
 */
class EventData
