/*
 * An empty class: it declares no fields, constructors or methods.
 */
package org.calrinex.magicAirdrops.Database;

public class Database {
}
