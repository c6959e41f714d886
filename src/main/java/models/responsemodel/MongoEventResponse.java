/*
 * Declares no fields or methods, so an instance holds no response data.
 */
package models.responsemodel;

public class MongoEventResponse {
}
