package app.ads.signal;

/**
 * The sink of the daily report's feature data; a report runs only while one is set (the data
 * itself goes out as analytics events).
 */
public interface DataSender {
}
