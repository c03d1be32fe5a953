/*
 * Two empty handler types with no state or methods.
 */
package handlers

class RequestHandler

class ResultHandler
