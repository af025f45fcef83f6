package info.quatavel.edw.event;

/**
 * EventBus event: the search criteria changed.
 */
public class SearchEvent {
}
