/*
 * Declares no fields or methods, so an instance carries no response data.
 */
package models.responsemodel;

public class FcmMappingResponse {
}
