/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package app.crypto.api

interface CryptoApi {
}
