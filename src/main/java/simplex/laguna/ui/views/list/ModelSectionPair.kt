/*
 * Pairs an item with the ItemTreeController of its section.
 */
package simplex.laguna.ui.views.list

class ModelSectionPair(val model: DiffableItem,
                       val sectionController:ItemTreeController)
