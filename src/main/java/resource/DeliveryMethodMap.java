/*
 * Declares an empty abstract class with no fields or methods, so it holds no state and cannot be
 * instantiated directly.
 */
package resource;

public abstract class DeliveryMethodMap {

}
