# value 500 of the chosen chest, rising
texture /DO/bonus_500.png
size 4 2
scale 0.8 1.3
count 1
emit 0
life 2000
speed 1 1
angle -90 -90
gravity 0
fade 100 500
