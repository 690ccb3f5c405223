/*
 * Plain value object with three constructors. Fields a constructor does not set keep their
 * defaults, so the name-only one leaves id at 0.
 */
package ru.pelrorex.api.category.object;

/**
 * A content category: its id and the name shown for it.
 */
public class CategoryData
{
	private int id;
	private String name;

	public CategoryData()
	{
	}

	/**
	 * A category known only by name, for example a blog shown in place of a category.
	 */
	public CategoryData(String name)
	{
		this.name = name;
	}

	public CategoryData(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
