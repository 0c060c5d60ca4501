/*
 * Keeps named menu templates, each a list of changes paired with an int value. The list is loaded
 * once from a private JSON file, falling back to three built-in templates, and the whole file is
 * rewritten after every save or delete. Saving a template under a new name appends it. Saving
 * under an existing name merges its changes into the stored template by type, number and name.
 * Callers read templates directly or filter them by change type.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import android.content.Context
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.helpers.GPHelper
import java.io.OutputStreamWriter

object MenuTemplateManager {
    private const val FILE_NAME = "MENU_TEMPLATES.json"

    /**
     * Built only on first access, which happens only when openFile falls back; openFile returns
     * this same list instance, so later saves and deletes modify it too.
     */
    private val defaultTemplates: MutableList<MenuTemplate> by lazy { mutableListOf(
        MenuTemplate(
            "Outside of global group",
            mutableListOf<Pair<MenuTemplateChange, Int>>(
                Pair<MenuTemplateChange, Int>(
                    MenuTemplateChange("Home Group", 0, 37, false),
                    170
                ),
                Pair<MenuTemplateChange, Int>(
                    MenuTemplateChange("Home Group", 1, 37, false),
                    170
                ),
                Pair<MenuTemplateChange, Int>(
                    MenuTemplateChange("Home Group", 2, 37, false),
                    170
                ),
                Pair<MenuTemplateChange, Int>(
                    MenuTemplateChange("Home Group", 3, 37, false),
                    170
                ),
                Pair<MenuTemplateChange, Int>(
                    MenuTemplateChange("Home Group", 24, 37, false),
                    170
                ),
                Pair<MenuTemplateChange, Int>(
                    MenuTemplateChange("Home Group", 33, 70, true),
                    170
                )
            ),
        ),
        MenuTemplate(
            "Activate single touch",
            mutableListOf<Pair<MenuTemplateChange, Int>>(
                Pair<MenuTemplateChange, Int>(
                    MenuTemplateChange("Single Touch", 0, 6, false),
                    101
                ),
                Pair<MenuTemplateChange, Int>(
                    MenuTemplateChange("Single Touch", 2, 6, false),
                    101
                ),
                Pair<MenuTemplateChange, Int>(
                    MenuTemplateChange("Single Touch", 24, 6, false),
                    101
                )
            )
        ),
        MenuTemplate(
            "Activate automatic modes",
            mutableListOf<Pair<MenuTemplateChange, Int>>(
                Pair<MenuTemplateChange, Int>(
                    MenuTemplateChange("Automatic Modes", 0, 11, false),
                    1
                ),
                Pair<MenuTemplateChange, Int>(
                    MenuTemplateChange("Automatic Modes", 2, 11, false),
                    1
                ),
                Pair<MenuTemplateChange, Int>(
                    MenuTemplateChange("Automatic Modes", 24, 11, false),
                    1
                )
            ),
        )
    )}

    /**
     * Filled once when the object is initialized and never reloaded; every caller shares this
     * list, and saves and deletes change it in place.
     */
    val templates = openFile()

    private fun mergeChanges(
        templateName: String,
        changes: Map<MenuTemplateChange, Int>
    ): MenuTemplate {
        println("merge changes $templateName $changes")
        // An unknown name yields a fresh empty template, though saveChanges only calls this for
        // names already present.
        val oldTemplate = templates.firstOrNull { it.name == templateName }
            ?: MenuTemplate(templateName, arrayListOf())

        // A stored change matching on type, number and name has its value replaced, and an
        // unmatched one is appended; stored changes absent from the input are kept. For example,
        // if a stored change is paired with 170 and a matching incoming change with 200, the pair
        // ends as 200.
        changes.entries.forEach { entry ->
            val changeIndex =
                oldTemplate.changes.indexOfFirst {
                    it.first.type == entry.key.type
                            && it.first.number == entry.key.number
                            && it.first.name == entry.key.name
                }

            if (changeIndex != -1) {
                oldTemplate.changes[changeIndex] = oldTemplate.changes[changeIndex].copy(
                    second = entry.value
                )
            } else {
                oldTemplate.changes.add(entry.key to entry.value)
            }
        }
        // The stored template is mutated in place and returned, so the list slot gets back the
        // same instance.
        return oldTemplate
    }

    fun saveChanges(template: MenuTemplate) {

        val oldTemplateIndex = templates.indexOfFirst { it.name == template.name }

        if (oldTemplateIndex == -1) {
            templates.add(template)
        } else {
            // toMap keeps only the last value among keys that compare equal, so duplicate changes
            // in the input collapse to one.
            templates[oldTemplateIndex] = mergeChanges(
                template.name, template.changes.toMap()
            )
        }

        // The entire list is written, not just the changed template.
        saveFile()
    }

    private fun saveFile() {
        val data = GPHelper.toJson(MenuTemplateWrapper(templates))

        // MODE_PRIVATE replaces any existing content rather than appending to it.
        IGHApplication.instance.openFileOutput(FILE_NAME, Context.MODE_PRIVATE).use {
            OutputStreamWriter(it).use { it.write(data) }
        }
    }

    // Falls back to the built-in templates when the file is missing, unreadable or holds no templates.
    private fun openFile(): MutableList<MenuTemplate> {
        val text = try {
            IGHApplication.instance.openFileInput(FILE_NAME)
                .bufferedReader().use { it.readText() }
        }catch (e: Exception){
            return defaultTemplates
        }

        val templates = try {
            GPHelper.fromJson(text, MenuTemplateWrapper::class.java)
                ?.data?.let { if(it.isEmpty()) null else it } ?: defaultTemplates
        } catch (e: Exception) {
            defaultTemplates
        }

        return templates
    }

    fun filteredTemplates(type: Int): List<MenuTemplate> {
        // Keeps templates having at least one change of the given type, in stored order.
        return templates.filter { menuTemplate ->
            menuTemplate.changes.any { it.first.type == type }
        }
    }

    fun deleteTemplate(template: MenuTemplate) {
        // Removal matches by equality; if nothing matches, the list stays unchanged but the file
        // is still rewritten.
        templates.remove(template)
        saveFile()
    }
}
